/*
 * Final wizard step that only supplies HTML text explaining what pressing Finish does and what to
 * explore afterwards.
 */
package com.torrenex.web.application.installer;

import com.torrenex.web.common.wizard.TextWizardStep;

/**
 * The last step of the installer.
 */
public class CongratulationsStep extends TextWizardStep {

    @Override
    protected String getText() {
        // Pressing Finish runs InstallerWizard.wizardCompleted, which creates the account and logs
        // in, so this text must match that behaviour.
        return "Congratulations! The configuration is now complete." +
               "<p>When you click on \"Finish\", the user account will be created, and " +
               "you will be logged in immediately.</p><p><b>Next steps:</b></p><ul><li>Click on the \"Add VMs\" button in the header</li>" +
               "<li>Check out the dashboard, the call graph and the VM data views</li>" +
               "<li>Have a look at configuration options for transactions, thresholds and triggers</li></ul>";
    }
}
