// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): fired when a step has been added or removed.
package org.vaadin.teemu.wizards.event;

import com.vaadin.ui.Component;

import org.vaadin.teemu.wizards.Wizard;

public class WizardStepSetChangedEvent extends Component.Event {

	public WizardStepSetChangedEvent(Wizard source) {
		super(source);
	}
}
