/*
 * Form context that carries a bean and items and also keeps the context they came from, so a
 * delegate step can reach it through getContext.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.forms.SingleBeanContext;

import java.util.Collection;

public class ContextualStepState<T extends Bean> extends SingleBeanContext<T> {

    private FormContext context;

    public ContextualStepState(T bean, Collection<T> items, FormContext context) {
        // The context must not be null, because its state is read here.
        super(bean, items, context.getState());
        this.context = context;
    }

    public FormContext getContext() {
        return context;
    }

}
