package com.torrenex.web.common.navigation;

/**
 * A page of a wizard, as the wizard's navigation sees it.
 */
public interface WizardPage {

	/**
	 * Whether the wizard passes over the page, e.g. for settings that the edited group takes from its
	 * parent.
	 */
	boolean isSkipped();

	boolean isCurrent();
}
