// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): fired when the wizard has been finished.
package org.vaadin.teemu.wizards.event;

import com.vaadin.ui.Component;

import org.vaadin.teemu.wizards.Wizard;

public class WizardCompletedEvent extends Component.Event {

	public WizardCompletedEvent(Wizard source) {
		super(source);
	}
}
