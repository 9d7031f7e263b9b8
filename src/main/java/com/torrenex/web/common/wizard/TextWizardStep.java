package com.torrenex.web.common.wizard;

import com.torrenex.web.wizard.MessageStep;

/**
 * A wizard step that shows a text (HTML): the MessageStep of the wizard package under the names
 * that the installer uses.
 */
public abstract class TextWizardStep extends MessageStep implements WizardStep {

	protected abstract String getText();

	@Override
	protected String getMessage() {
		return getText();
	}
}
