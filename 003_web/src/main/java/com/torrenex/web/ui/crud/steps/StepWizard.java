/*
 * Shows a fixed list of Step objects in a wizard dialog. Its title and header come from a
 * FormMessage, and completion or cancel is passed to a FormContext callback. An optional start key
 * moves the dialog forward on opening until the first matching step that is not skipped is active.
 * Edit mode lets the user jump between all steps, other modes allow no jumps, and a null width or
 * height falls back to the base dialog.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.wizard.BranchableStep;
import com.torrenex.web.wizard.WizardDialog;

import java.util.List;

import org.vaadin.teemu.wizards.Wizard;
import org.vaadin.teemu.wizards.event.WizardCancelledEvent;
import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

public class StepWizard<T extends Bean> extends WizardDialog {

    private List<Step<T>> steps;
    private String startKey;
    private FormMessage mode;
    private FormContext callback;
    private String dialogWidth;
    private String wizardHeight;

    public StepWizard(List<Step<T>> factories, String startKey, FormMessage mode, FormContext<T> callback, String dialogWidth, String wizardHeight) {
        this.steps = factories;
        this.startKey = startKey;
        this.mode = mode;
        this.callback = callback;
        this.dialogWidth = dialogWidth;
        this.wizardHeight = wizardHeight;
        // All fields are set before buildLayout, because the overrides below read them.
        buildLayout();
    }

    public String getStartKey() {
        return startKey;
    }

    public FormMessage getMode() {
        return mode;
    }

    @Override
    protected void configureWizard(com.torrenex.web.wizard.StepWizard wizard) {
        super.configureWizard(wizard);
        if (startKey != null) {
            // advance to the first non-skipped step matching the start key
            for (Step<T> s : steps) {
                if (startKey.equals(s.getStepKey()) && !s.isSkipped()) {
                    // Stops once the target is active or Next is disabled. With start key "b" and
                    // steps a, b, c, one next() from a makes b active.
                    while (wizard.getNextButton().isEnabled() && !wizard.isActive(s)) {
                        wizard.next();
                    }
                    // Only the first matching step is sought, even if Next became disabled before
                    // reaching it.
                    break;
                }
            }
        }
    }

    @Override
    protected List<? extends BranchableStep> createSteps() {
        return steps;
    }

    @Override
    protected Wizard.LinkMode getLinkMode() {
        // Only CrudView.Mode.EDIT gets LinkMode.ALL.
        return mode.getMode() == CrudView.Mode.EDIT ? Wizard.LinkMode.ALL : Wizard.LinkMode.NONE;
    }

    @Override
    protected String getTitle() {
        return mode.getCaption();
    }

    @Override
    protected String getDialogWidth() {
        return dialogWidth != null ? dialogWidth : super.getDialogWidth();
    }

    @Override
    protected String getWizardHeight() {
        return wizardHeight != null ? wizardHeight : super.getWizardHeight();
    }

    @Override
    protected DialogHeader getHeader() {
        return new DialogHeader(mode);
    }

    @Override
    public void wizardCompleted(WizardCompletedEvent event) {
        super.wizardCompleted(event);
        // The base handling runs first, then the callback's onOk.
        callback.onOk();
    }

    @Override
    public void wizardCancelled(WizardCancelledEvent event) {
        super.wizardCancelled(event);
        // The callback is told after the base cancel handling, just as on completion.
        callback.onCancel();
    }

}
