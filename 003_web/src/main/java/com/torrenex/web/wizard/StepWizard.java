package com.torrenex.web.wizard;

import java.util.List;

import org.vaadin.teemu.wizards.Wizard;
import org.vaadin.teemu.wizards.WizardStep;
import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

/**
 * Customized wizard.
 * <p>
 * This class encapsulates the details of advancing, going forward or adding steps on-the-fly. {@link #addStepsFrom(java.util.List, int)} will
 * start adding steps from the provided list, but in turn stops when it encounters a step that responds with {@link BranchableStep#isBranching()} ==
 * true. In this case it appends a {@link BranchStep} so that this step can later give control over to another step.
 */
public class StepWizard extends Wizard {
    public static final String BUTTON_NEXT = "next";
    public static final String BUTTON_BACK = "back";
    public static final String BUTTON_FINISH = "finish";
    public static final String BUTTON_CANCEL = "cancel";

    /**
     * The full step list; only the part up to the next branching step is in the wizard at any
     * time.
     */
    private List<? extends BranchableStep> steps;
    private List<WizardStep> pendingSteps;
    private LinkMode savedLinkMode;

    public StepWizard(final List<? extends BranchableStep> steps, LinkMode mode) {
        this.steps = steps;
        setLinkMode(mode);
        addStepsFrom(steps, 0);

        addStyleName("custom-wizard");
        getNextButton().addStyleName(BUTTON_NEXT);
        getBackButton().addStyleName(BUTTON_BACK);
        getFinishButton().addStyleName(BUTTON_FINISH);
        getCancelButton().addStyleName(BUTTON_CANCEL);
    }

    public List<? extends BranchableStep> getStepList() {
        return steps;
    }

    public void saveLinkMode() {
        // currentLinkmode is the link mode the wizard has at this moment.
        savedLinkMode = currentLinkmode;
    }

    public void restoreLinkMode() {
        if (savedLinkMode != null) {
            setLinkMode(savedLinkMode);
            savedLinkMode = null;
        }
    }

    @Override
    public void activateStep(WizardStep step) {
        // Pending steps are removed only after the new step is active.
        super.activateStep(step);

        if (pendingSteps != null) {
            // The list is reversed by StepNavigator.prepareBranch, so the old tail is removed from
            // its end backwards.
            for (WizardStep pending : pendingSteps) {
                removeStep(pending);
            }
            pendingSteps = null;
        }
    }

    public void setPendingSteps(List<WizardStep> pendingSteps) {
        this.pendingSteps = pendingSteps;
    }

    public void addPlaceholderStep() {
        // Link mode is off while a placeholder is present, because the steps beyond it are not yet
        // known.
        saveLinkMode();
        setLinkMode(LinkMode.NONE);
        addStep(new BranchStep());
    }

    /**
     * Adds steps from a list of steps, starting at a specified index, and stopping when a step announces that it is branching.
     *
     * @return the first step that was added or null if no step was added.
     */
    public BranchableStep addStepsFrom(final List<? extends BranchableStep> list, final int startIndex) {
        // Example: [A, B skipped, C branching, D] from 0 adds A, C and a placeholder and returns
        // A; from 3 it adds D and returns D.
        BranchableStep first = null;

        boolean pendingBranch = false;
        for (int i = startIndex; i < list.size(); i++) {
            final BranchableStep step = list.get(i);
            if (!step.isSkipped()) {
                if (first == null) {
                    first = step;
                }
                addStep(step);
                if (step.isBranching()) {
                    addPlaceholderStep();
                    pendingBranch = true;
                    break;
                }
            }
        }

        // The saved link mode comes back only when the rest of the list was added with no branch
        // left open.
        if (!pendingBranch) {
            restoreLinkMode();
        }

        return first;
    }

    public void fireCompleted() {
        // Fires completion directly, for a branching step that has no steps left after it.
        fireEvent(new WizardCompletedEvent(this));
    }
}
