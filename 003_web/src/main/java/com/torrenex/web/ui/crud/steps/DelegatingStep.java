/*
 * Base for steps that wrap another step, possibly of a different bean type. Every wizard callback,
 * the caption, the content and the step key are passed to the delegate. Subclasses implement
 * setContext to turn their own context into one for the delegate.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.vaadin.ui.Component;

public abstract class DelegatingStep<T extends Bean, U extends Bean> implements Step<T> {

    private Step<U> delegate;

    protected DelegatingStep(Step<U> delegate) {
        this.delegate = delegate;
    }

    /**
     * Default implementation returns false.
     */
    @Override
    public boolean isBranching() {
        // Branching is not taken from the delegate; wrapped steps never branch unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public void onWizardCompleted() {
        delegate.onWizardCompleted();
    }

    @Override
    public String getCaption() {
        return delegate.getCaption();
    }

    @Override
    public Component getContent() {
        return delegate.getContent();
    }

    @Override
    public boolean onAdvance() {
        return delegate.onAdvance();
    }

    @Override
    public boolean onBack() {
        return delegate.onBack();
    }

    @Override
    public boolean isSkipped() {
        return delegate.isSkipped();
    }

    @Override
    public String getStepKey() {
        return delegate.getStepKey();
    }

    protected Step<U> getDelegate() {
        return delegate;
    }

    @Override
    public void onActivate() {
        delegate.onActivate();
    }

}
