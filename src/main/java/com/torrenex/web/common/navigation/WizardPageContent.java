package com.torrenex.web.common.navigation;

/**
 * The form of a wizard page that tells the page whether it applies to the edited item.
 */
public interface WizardPageContent {

	void discardChanges();

	boolean isStepEnabled();

	/**
	 * The page is passed over for the root group, which has no name and type to edit.
	 */
	boolean isRootGroup();

	String getHelpText();
}
