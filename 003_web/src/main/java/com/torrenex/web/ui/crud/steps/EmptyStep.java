/*
 * Editor context whose onOk and onCancel do nothing. As a StepWizard callback, finishing or
 * cancelling then runs only the base handling.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.forms.EditorContext;
import com.torrenex.web.forms.FormMessage;

/**
 * Both overrides are empty, so no bean is saved or discarded through this context.
 */
public class EmptyStep<T extends Bean> extends EditorContext<T> {

    public EmptyStep(T bean, CrudView<T> view, FormMessage mode) {
        super(bean, view, mode);
    }

    @Override
    public void onOk() {
    }

    @Override
    public void onCancel() {
    }

}
