// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): fired when a step has become the active one.
package org.vaadin.teemu.wizards.event;

import com.vaadin.ui.Component;

import org.vaadin.teemu.wizards.Wizard;

public class WizardStepActivationEvent extends Component.Event {

	public WizardStepActivationEvent(Wizard source) {
		super(source);
	}
}
