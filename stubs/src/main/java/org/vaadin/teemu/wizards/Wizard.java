// Stand-in for the Wizards for Vaadin add-on org.vaadin.teemu.wizards (not served by Maven Central): shows one step at a time under a row of step captions (links when the link mode allows), with Back, Next, Finish and Cancel buttons; a step is asked before the wizard leaves it.
package org.vaadin.teemu.wizards;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.themes.ValoTheme;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.vaadin.teemu.wizards.event.WizardCancelledEvent;
import org.vaadin.teemu.wizards.event.WizardCompletedEvent;
import org.vaadin.teemu.wizards.event.WizardProgressListener;
import org.vaadin.teemu.wizards.event.WizardStepActivationEvent;
import org.vaadin.teemu.wizards.event.WizardStepSetChangedEvent;

public class Wizard extends CustomComponent {

	public enum LinkMode {
		NONE, ALL
	}

	protected LinkMode currentLinkmode = LinkMode.NONE;

	private final List<WizardStep> steps = new ArrayList<>();
	private WizardStep currentStep;
	private final HorizontalLayout header = new HorizontalLayout();
	private final Panel contentPanel = new Panel();
	private final Button backButton = new Button("Back", event -> moveBy(-1));
	private final Button nextButton = new Button("Next", event -> next());
	private final Button finishButton = new Button("Finish", event -> finish());
	private final Button cancelButton = new Button("Cancel", event -> fireEvent(new WizardCancelledEvent(this)));

	public Wizard() {
		header.setSpacing(true);
		contentPanel.setSizeFull();
		HorizontalLayout footer = new HorizontalLayout(backButton, nextButton, finishButton, cancelButton);
		footer.setSpacing(true);
		VerticalLayout root = new VerticalLayout(header, contentPanel, footer);
		root.setSizeFull();
		root.setSpacing(true);
		root.setExpandRatio(contentPanel, 1);
		root.setComponentAlignment(footer, Alignment.BOTTOM_RIGHT);
		setCompositionRoot(root);
		setWidth("100%");
		updateControls();
	}

	public void addListener(WizardProgressListener listener) {
		for (Method method : WizardProgressListener.class.getMethods()) {
			addListener(method.getParameterTypes()[0], listener, method);
		}
	}

	public void setLinkMode(LinkMode linkMode) {
		currentLinkmode = linkMode;
		updateControls();
	}

	public void addStep(WizardStep step) {
		steps.add(step);
		fireEvent(new WizardStepSetChangedEvent(this));
		if (currentStep == null) {
			activateStep(step);
		} else {
			updateControls();
		}
	}

	public void removeStep(WizardStep step) {
		steps.remove(step);
		fireEvent(new WizardStepSetChangedEvent(this));
		updateControls();
	}

	public List<WizardStep> getSteps() {
		return Collections.unmodifiableList(steps);
	}

	public boolean isActive(WizardStep step) {
		return step == currentStep;
	}

	/**
	 * This stub switches to the given step without asking the current one. The add-on's
	 * activateStep asks onAdvance or onBack first, going by the steps' order, so here only the
	 * Back and Next buttons and the header links ask, through moveTo.
	 */
	public void activateStep(WizardStep step) {
		currentStep = step;
		contentPanel.setContent(step.getContent());
		updateControls();
		step.onActivate();
		fireEvent(new WizardStepActivationEvent(this));
	}

	/**
	 * On the last step this stub does nothing, as moveBy finds no following index, while the
	 * add-on's next() finishes the wizard there.
	 */
	public void next() {
		moveBy(1);
	}

	public Button getNextButton() {
		return nextButton;
	}

	public Button getBackButton() {
		return backButton;
	}

	public Button getFinishButton() {
		return finishButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	private void moveBy(int delta) {
		int index = steps.indexOf(currentStep) + delta;
		if (index >= 0 && index < steps.size()) {
			moveTo(steps.get(index), delta > 0);
		}
	}

	private void moveTo(WizardStep target, boolean forward) {
		if (forward ? currentStep.onAdvance() : currentStep.onBack()) {
			activateStep(target);
		}
	}

	private void finish() {
		if (currentStep.onAdvance()) {
			fireEvent(new WizardCompletedEvent(this));
		}
	}

	private void updateControls() {
		int index = steps.indexOf(currentStep);
		backButton.setEnabled(index > 0);
		nextButton.setEnabled(index >= 0 && index < steps.size() - 1);
		finishButton.setEnabled(index >= 0 && index == steps.size() - 1);
		header.removeAllComponents();
		for (WizardStep step : steps) {
			Button link = new Button(step.getCaption(), event -> moveTo(step, steps.indexOf(step) > steps.indexOf(currentStep)));
			link.addStyleName(ValoTheme.BUTTON_LINK);
			if (step == currentStep) {
				link.addStyleName("current");
			}
			link.setEnabled(currentLinkmode == LinkMode.ALL && step != currentStep);
			header.addComponent(link);
		}
	}
}
