package com.torrenex.web.wizard;

/**
 * Optional interface for the form of a {@link FormStep}, which delegates its step hooks to it.
 * @see AbstractWizardStep#isBranching()
 */
public interface ActivatableStep {
    /**
     * Invoked when the step has been moved to.
     */
    void onStepActivated();

    /**
     * Returns true if this step should be skipped always.
     */
    boolean isSkipped();

    /**
     * Returns true indicate that the step wants to choose among an alternate sequence of steps to activate next.
     */
    boolean isBranching();

    String getStepTitle();
}
