package com.torrenex.web.common.wizard;

import com.torrenex.web.common.form.AbstractForm;

/**
 * A wizard step with a form: WizardStepWrapper under the name that the installer uses.
 */
public class FormWizardStep extends WizardStepWrapper {

	public FormWizardStep(AbstractForm form, String title) {
		this(form, title, null);
	}

	public FormWizardStep(AbstractForm form, String title, String description) {
		super(form, title, description);
	}
}
