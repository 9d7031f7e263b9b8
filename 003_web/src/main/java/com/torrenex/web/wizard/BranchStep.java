package com.torrenex.web.wizard;

import com.torrenex.web.helpers.UiUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

/**
 * Placeholder intermediate step of a {@link StepWizard}, includes a reference to a branchable step to trigger when the wizard is configured to
 * move here.
 */
public class BranchStep extends AbstractWizardStep {
    private BranchableStep nextStep;

    @Override
    public String getCaption() {
        // Shown as the caption because the steps after a branch are not known yet.
        return "...";
    }

    @Override
    protected Component createContent() {
        return new VerticalLayout();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // With a target set, activation moves straight on to it.
        if (nextStep != null) {
            UiUtils.findAncestor(getContent(), StepWizard.class).activateStep(nextStep);
        }
    }

    public void setNextStep(BranchableStep nextStep) {
        this.nextStep = nextStep;
    }
}
