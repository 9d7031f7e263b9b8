package com.torrenex.web.common.wizard;

import com.torrenex.web.wizard.BranchableStep;

/**
 * A step of a WizardWindow: the BranchableStep of the wizard package under the name that the
 * installer uses.
 */
public interface WizardStep extends BranchableStep {
}
