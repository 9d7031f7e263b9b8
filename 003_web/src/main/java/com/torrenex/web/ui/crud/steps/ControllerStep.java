/*
 * Adapts a BeanForm to a wizard form step, and forwards each new context straight to that form.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.wizard.ActivatableStep;
import com.torrenex.web.wizard.FormStep;

public class ControllerStep<T extends Bean> extends FormStep implements Step<T> {

    private BeanForm<T> controller;

    public ControllerStep(BeanForm<T> controller, String title) {
        super(controller, title);
        this.controller = controller;
    }

    public ControllerStep(BeanForm<T> controller, String title, FormContext<T> context) {
        this(controller, title);
        setContext(context);
    }

    @Override
    public void setContext(FormContext<T> context) {
        controller.setContext(context);
    }

    @Override
    public String getStepKey() {
        // Only forms that are ActivatableStep supply a key. A null key never equals a StepWizard
        // start key, so such a step cannot be the start step.
        if (controller instanceof ActivatableStep) {
            return ((ActivatableStep) controller).getStepTitle();
        }
        return null;
    }

    public T getBean() {
        // Reads the bean from the form's current context, which setContext replaces.
        return controller.getContext().getBean();
    }

}
