// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): told of a wizard's step changes, completion and cancellation.
package org.vaadin.teemu.wizards.event;

import java.io.Serializable;

public interface WizardProgressListener extends Serializable {

	void activeStepChanged(WizardStepActivationEvent event);

	void stepSetChanged(WizardStepSetChangedEvent event);

	void wizardCompleted(WizardCompletedEvent event);

	void wizardCancelled(WizardCancelledEvent event);
}
