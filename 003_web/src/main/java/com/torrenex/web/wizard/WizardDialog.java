/*
 * Hosts a StepWizard inside a DialogWindow. buildContent creates the wizard from the steps and
 * link mode supplied by the subclass, sets its height, and registers this dialog as its progress
 * listener. Cancelling the wizard closes the dialog. Completing it first notifies each
 * CompletableStep among the wizard's current steps and then closes the dialog.
 */
package com.torrenex.web.wizard;

import com.torrenex.web.dialog.DialogWindow;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import org.vaadin.teemu.wizards.Wizard;
import org.vaadin.teemu.wizards.WizardStep;
import org.vaadin.teemu.wizards.event.WizardCancelledEvent;
import org.vaadin.teemu.wizards.event.WizardCompletedEvent;
import org.vaadin.teemu.wizards.event.WizardProgressListener;
import org.vaadin.teemu.wizards.event.WizardStepActivationEvent;
import org.vaadin.teemu.wizards.event.WizardStepSetChangedEvent;

/**
 * Handles integration of {@link StepWizard} into a {@link DialogWindow} presentation and delegate the wizard-events to methods on this class.
 */
public abstract class WizardDialog extends DialogWindow implements WizardProgressListener {

    /**
     * Stays null until buildContent runs during DialogWindow.buildLayout.
     */
    private StepWizard wizard;

    protected WizardDialog() {
    }

    public StepWizard getWizard() {
        return wizard;
    }

    @Override
    protected void buildContent(final VerticalLayout layout) {
        wizard = new StepWizard(createSteps(), getLinkMode());
        wizard.setHeight(getWizardHeight());
        // This registration is what routes completion and cancel events to wizardCompleted and
        // wizardCancelled below.
        wizard.addListener(this);

        configureWizard(wizard);

        // A label holding a single non-breaking space adds a blank line between the header and the
        // wizard.
        layout.addComponent(new Label("&nbsp;", ContentMode.HTML));
        layout.addComponent(wizard);
    }

    protected abstract List<? extends BranchableStep> createSteps();

    protected Wizard.LinkMode getLinkMode() {
        return Wizard.LinkMode.NONE;
    }

    /**
     * An opportunity for customizing the wizard after creation.
     */
    protected void configureWizard(final StepWizard wizard) {
    }

    @Override
    protected String getDialogWidth() {
        return "50em";
    }

    protected String getWizardHeight() {
        return "30em";
    }

    @Override
    public void activeStepChanged(WizardStepActivationEvent event) {
        // ignored by default
    }

    @Override
    public void stepSetChanged(WizardStepSetChangedEvent event) {
        // ignored by default
    }

    @Override
    public void wizardCancelled(WizardCancelledEvent event) {
        closeSilently();
    }

    @Override
    public void wizardCompleted(WizardCompletedEvent event) {
        // finishSteps always returns true here, so the dialog always closes once the steps have
        // been notified.
        if (finishSteps()) {
            closeSilently();
        }
    }

    /**
     * Notifies all completable steps that the wizard has completed.
     */
    private boolean finishSteps() {
        // Only steps currently added to the wizard are visited, so steps skipped, or not yet added
        // past a branch, never get onWizardCompleted.
        for (final WizardStep step : wizard.getSteps()) {
            if (step instanceof CompletableStep) {
                ((CompletableStep) step).onWizardCompleted();
            }
        }
        return true;
    }

}
