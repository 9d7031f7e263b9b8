package com.torrenex.web.wizard;

/**
 * A step notified when the wizard has completed.
 */
public interface CompletableStep extends BranchableStep {
    /**
     * Invoked when the wizard has completed.
     */
    void onWizardCompleted();
}
