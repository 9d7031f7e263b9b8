package com.torrenex.web.crud;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.ui.crud.steps.Step;
import com.torrenex.web.wizard.AbstractWizardStep;

/**
 * Base class for wizard steps that work on the bean of a form context.
 */
public abstract class BeanActionHandler<T extends Bean> extends AbstractWizardStep implements Step<T> {

    private FormContext<T> beanSource;

    /**
     * Creates a new step without a context.
     */
    protected BeanActionHandler() {}

    /**
     * Creates a new step for the given context.
     */
    protected BeanActionHandler(FormContext<T> beanSource) {
        setContext(beanSource);
    }

    @Override
    public void setContext(FormContext<T> beanSource) {
        this.beanSource = beanSource;
    }

    /**
     * Returns the context of this step.
     */
    public FormContext<T> getBeanSource() {
        return beanSource;
    }

    /**
     * Returns the current bean of the contained bean source.
     */
    public T getCurrentBean() {
        // Throws NullPointerException if no context has been set, for example after the
        // no-argument constructor without a later setContext.
        return getBeanSource().getBean();
    }

    /**
     * Empty by default. Subclasses override it to react when the wizard finishes.
     */
    @Override
    public void onWizardCompleted() {
    }

}
