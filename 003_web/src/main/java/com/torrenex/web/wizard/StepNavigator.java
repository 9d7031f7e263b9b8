package com.torrenex.web.wizard;

import com.torrenex.web.helpers.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controls the dynamics of advancing from a step to continue with the next one in sequence, keeping track of override-able steps.
 */
public class StepNavigator {
    private BranchableStep step;
    /**
     * True until this step has been advanced from; going back sets it again.
     */
    private boolean needsReset = true;

    public StepNavigator(final BranchableStep step) {
        this.step = step;
    }

    /**
     * Callback from advancing from this step to the next.
     * <p>
     * If this step is branching, the placeholder step is removed and steps following this one are added until there are no more or one is
     * found that is also branching.
     *
     * @return true to activate the target of the navigation, false to stay at this step.
     */
    public boolean advance(final boolean proceed) {
        if (!proceed) {
            return false;
        }
        if (step.isBranching()) {
            final StepWizard wizard = getWizard();
            // obtain placeholder step and remove it
            final List steps = wizard.getSteps();
            // The placeholder is the last step because addStepsFrom stopped at this step and
            // appended it.
            final BranchStep placeholder = (BranchStep) steps.get(steps.size() - 1);
            wizard.removeStep(placeholder);

            // find the next alternative step and continue from there
            final List list = wizard.getStepList();
            // Continues after this step's position in the full list, so the step must be in
            // getStepList.
            BranchableStep nextStep = wizard.addStepsFrom(list, list.indexOf(step) + 1);
            if (nextStep == null) {
                // no further steps, so the wizard is complete
                wizard.fireCompleted();
                // Returns false so the wizard does not move on; completion goes through
                // fireCompleted.
                return false;
            }
            placeholder.setNextStep(nextStep);
        }
        needsReset = false;
        return true;
    }

    public boolean back(final boolean proceed) {
        if (proceed) {
            needsReset = true;
        }
        // Passes the decision through; a true result makes the next activation a fresh visit.
        return proceed;
    }

    /**
     * Invoked when the step is activated. If this branching step was advanced from before, the steps after it are scheduled for removal and a
     * new placeholder step is added.
     */
    public void prepareBranch() {
        // Only a branching step that was advanced from and then returned to redoes its branch.
        if (!needsReset && step.isBranching()) {
            final StepWizard wizard = getWizard();
            final List steps = wizard.getSteps();
            // Copies the tail after this step, since removing steps changes the wizard's list that
            // subList views.
            ArrayList pending = new ArrayList(steps.subList(steps.indexOf(step) + 1, steps.size()));
            Collections.reverse(pending);
            wizard.setPendingSteps(pending);
            // The placeholder goes after the old tail, and the tail is removed on the next
            // activation.
            wizard.addPlaceholderStep();
        }
    }

    private StepWizard getWizard() {
        // The wizard is found through the content's ancestors, so the content must already be
        // attached.
        return UiUtils.findAncestor(step.getContent(), StepWizard.class);
    }
}
