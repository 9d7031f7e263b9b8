// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): fired when the wizard has been cancelled.
package org.vaadin.teemu.wizards.event;

import com.vaadin.ui.Component;

import org.vaadin.teemu.wizards.Wizard;

public class WizardCancelledEvent extends Component.Event {

	public WizardCancelledEvent(Wizard source) {
		super(source);
	}
}
