/*
 * Base for wizard steps that build their content lazily and hand back and forward navigation to a
 * StepNavigator, which takes care of branching. Content is created on the first getContent call
 * and cached after that. On activation the navigator prepares any branch, then the first field of
 * the content is focused. By default a step is neither skipped nor branching.
 */
package com.torrenex.web.wizard;

import com.torrenex.web.helpers.UiUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.HasComponents;

/**
 * Base class for custom steps in a wizard, encapsulates many common details to ease development.
 */
public abstract class AbstractWizardStep implements BranchableStep {
    private Component content;
    private StepNavigator navigator;

    protected AbstractWizardStep() {
        // Each step owns its navigator. The navigator finds the step's wizard by walking up from
        // this step's content.
        this.navigator = new StepNavigator(this);
    }

    /**
     * Builds the content of the step.
     */
    protected abstract Component createContent();

    @Override
    public final Component getContent() {
        if (content == null) {
            content = createContent();
        }
        return content;
    }

    @Override
    public boolean onAdvance() {
        // The content must exist before advancing, because the navigator locates the wizard
        // through it.
        ensureContent();
        return navigator.advance(true);
    }

    @Override
    public boolean onBack() {
        return navigator.back(true);
    }

    @Override
    public boolean isSkipped() {
        return false;
    }

    @Override
    public boolean isBranching() {
        return false;
    }

    protected void ensureContent() {
        if (content == null) {
            getContent();
        }
    }

    @Override
    public void onActivate() {
        navigator.prepareBranch();

        final Component content = getContent();
        // Focus is only attempted when the content is a container. Any other component is left
        // unfocused.
        if (content instanceof ComponentContainer) {
            UiUtils.focusFirst((HasComponents) (ComponentContainer) content);
        }
    }
}
