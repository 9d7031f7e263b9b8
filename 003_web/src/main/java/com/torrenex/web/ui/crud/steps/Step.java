/*
 * Wizard step that takes a bean form context and offers a key for choosing the start step.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.wizard.CompletableStep;

public interface Step<T extends Bean> extends CompletableStep {

    void setContext(FormContext<T> context);

    String getStepKey();

}
