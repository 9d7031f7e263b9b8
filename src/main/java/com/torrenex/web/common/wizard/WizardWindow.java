package com.torrenex.web.common.wizard;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.wizard.CompletableStep;
import com.torrenex.web.wizard.StepWizard;
import com.torrenex.web.wizard.WizardDialog;

import java.util.List;

import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

/**
 * A window with a description at the top and the steps of a StepWizard below it: the WizardDialog
 * of the wizard package under the names that the installer uses. When the wizard completes, the
 * steps apply their input and the window stays open; the subclass closes it when it is done.
 */
public abstract class WizardWindow extends WizardDialog {

	protected void init() {
		buildLayout();
	}

	@Override
	protected abstract List<? extends WizardStep> createSteps();

	protected void setupWizard(StepWizard wizard) {
	}

	@Override
	protected void configureWizard(StepWizard wizard) {
		super.configureWizard(wizard);
		setupWizard(wizard);
	}

	protected abstract String getWindowTitle();

	@Override
	protected String getTitle() {
		return getWindowTitle();
	}

	protected abstract ConfigDescription createHeader();

	@Override
	protected DialogHeader getHeader() {
		return createHeader();
	}

	protected String getWindowWidth() {
		return super.getDialogWidth();
	}

	@Override
	protected String getDialogWidth() {
		return getWindowWidth();
	}

	protected String getWindowHeight() {
		return super.getWizardHeight();
	}

	@Override
	protected String getWizardHeight() {
		return getWindowHeight();
	}

	@Override
	public void wizardCompleted(WizardCompletedEvent event) {
		for (Object step : getWizard().getSteps()) {
			if (step instanceof CompletableStep) {
				((CompletableStep) step).onWizardCompleted();
			}
		}
	}
}
