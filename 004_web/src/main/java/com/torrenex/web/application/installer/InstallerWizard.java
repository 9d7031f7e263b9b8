/*
 * Builds the first-run setup window, which collects the license, administrator account, recording
 * options and optional SMTP settings over five steps and then hands them to the server in one
 * call. The license and account steps write into a shared InstallerData. The recording step and
 * its sub-wizard edit one GroupConfig, and the SMTP step edits one SmtpConfig. When the wizard
 * completes, the server is set up, a license-updated event is fired, the new user is logged in and
 * the window is removed.
 */
package com.torrenex.web.application.installer;

import com.google.common.collect.Lists;
import com.torrenex.common.util.PasswordUtil;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.ConditionalCheckBoxStep;
import com.torrenex.web.common.wizard.FormWizardStep;
import com.torrenex.web.wizard.StepWizard;
import com.torrenex.web.common.wizard.WizardStep;
import com.torrenex.web.common.wizard.WizardWindow;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.rmi.RemoteException;
import java.util.List;

import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;

import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

/**
 * Main wizard window for installing the server.
 *
 */
public class InstallerWizard extends WizardWindow {

    public static final String LICENSE_STEP_NAME = "License";
    public static final String USER_ACCOUNT_STEP_NAME = "User Account";
    public static final String SMTP_STEP_NAME = "SMTP Server";

    private InstallerData data;
    private SmtpConfig smtpConfig;
    private GroupConfig groupConfig;
    /**
     * Kept so that completion can check whether the SMTP checkbox was ticked.
     */
    private ConditionalCheckBoxStep smtpStep;

    public InstallerWizard() {
        setClosable(false);
        // These instances are handed to the steps in createSteps and read back in wizardCompleted,
        // so they must not be replaced afterwards.
        data = new InstallerData();
        smtpConfig = new SmtpConfig();
        groupConfig = GroupConfig.createDefault();
        init();
        setModal(false);
        // With fixed dialog positions enabled, the window is pinned at x 40 and y 100 instead of
        // its default placement.
        if (WebApplication.getInstance().isFixedDialogPosition()) {
            setPositionY(100);
            setPositionX(40);
        }
    }

    @Override
    protected String getWindowHeight() {
        return null;
    }

    @Override
    protected List<? extends WizardStep> createSteps() {
        // The steps appear in this order: license, account, recording options, SMTP,
        // congratulations.
        List steps = Lists.newArrayList();
        steps.add(new FormWizardStep(new LicenseStep(data), LICENSE_STEP_NAME));
        steps.add(new FormWizardStep(new UserAccountStep(data), USER_ACCOUNT_STEP_NAME, "A user account with all privileges must be configured for working with torrenex."));
        steps.add(new RecordingOptionsStep(groupConfig));
        // Stored in smtpStep so that wizardCompleted can ask whether the user enabled the SMTP
        // form.
        steps.add(smtpStep = new ConditionalCheckBoxStep(new SmtpStep(smtpConfig), SMTP_STEP_NAME, "An SMTP server should be configured, so torrenex can send emails.", "Configure an SMTP server", false));
        steps.add(new CongratulationsStep());
        return steps;
    }

    @Override
    protected void setupWizard(StepWizard footer) {
        super.setupWizard(footer);
        // With the cancel button hidden and the window not closable, finishing is the only way out
        // of setup.
        footer.getCancelButton().setVisible(false);
    }

    @Override
    protected String getWindowTitle() {
        return "torrenex - Setup";
    }

    @Override
    protected ConfigDescription createHeader() {
        return new ConfigDescription("installer.svg", "Please complete the configuration of torrenex.", "After the initial setup, this configuration is available in the \"General Settings\".");
    }

    @Override
    public void wizardCompleted(WizardCompletedEvent event) {
        super.wizardCompleted(event);
        WebApplication app = WebApplication.getInstance();
        try {
            // Only the password hash goes to the server. The SMTP settings are sent only if the
            // checkbox was ticked; otherwise null is passed.
            app.getServer().setUp(data.getLoginName(), data.getFullName(), data.getEmail(), PasswordUtil.hashPassword(data.getPassword()), data.getLicenseKeys(), smtpStep.isChecked() ? smtpConfig : null, groupConfig);
            app.fireEvent(new AppEvent(this, AppEventType.LICENSES_UPDATED));
            // Login uses the plain password just entered, so it has to run after setUp has created
            // the account.
            app.login(data.getLoginName(), data.getPassword());
            UI.getCurrent().removeWindow(this);
            Notification.show("The user " + data.getLoginName() + " was created successfully");
        } catch (RemoteException e) {
            e.printStackTrace();
            WebApplication.handleRemoteException(e);
        } catch (CredentialException e) {
            Dialogs.showNotification(
                    "The user could not be created", "<br/>" + "Error message: " + e.getMessage(), Notification.Type.ERROR_MESSAGE);
        } catch (FailedLoginException e) {
            e.printStackTrace();
            Dialogs.showNotification(
                    "Internal error", "<br/>" +
                            "The user that was created cannot be authenticated." +
                            "<br/>" +
                            "Error message: " + e.getMessage(), Notification.Type.ERROR_MESSAGE);
        } catch (Throwable e) {
            e.printStackTrace();
            Dialogs.showNotification("Internal error", "Login unsuccessful.<br/>Error message: " + e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    @Override
    protected String getWindowWidth() {
        return "60em";
    }

}
