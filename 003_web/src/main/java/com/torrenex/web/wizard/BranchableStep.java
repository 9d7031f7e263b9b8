package com.torrenex.web.wizard;

import org.vaadin.teemu.wizards.WizardStep;

/**
 * Custom {@link WizardStep} that includes optional hooks to skip steps or activate steps in a branch.
 */
public interface BranchableStep extends WizardStep {
    /**
     * Returns true if this step should be skipped always.
     */
    boolean isSkipped();

    /**
     * Returns true indicate that the step wants to choose among an alternate sequence of steps to activate next.
     */
    boolean isBranching();
}
