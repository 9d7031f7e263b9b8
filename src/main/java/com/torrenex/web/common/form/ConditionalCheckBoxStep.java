package com.torrenex.web.common.form;

/**
 * A wizard step whose form applies only while its check box is checked: ConditionalWizardStepWrapper
 * under the name that the installer uses.
 */
public class ConditionalCheckBoxStep extends ConditionalWizardStepWrapper {

	public ConditionalCheckBoxStep(AbstractForm form, String title, String description, String caption, boolean initialValue) {
		super(form, title, description, caption, initialValue);
	}
}
