// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): one step of a Wizard, asked before the wizard leaves it and told when it becomes active.
package org.vaadin.teemu.wizards;

import com.vaadin.ui.Component;

public interface WizardStep {

	String getCaption();

	Component getContent();

	boolean onAdvance();

	boolean onBack();

	void onActivate();
}
