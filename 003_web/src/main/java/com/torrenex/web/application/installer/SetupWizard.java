/*
 * Runs the first-time setup dialog. It builds five steps in order: license keys, user account,
 * recording options, an optional SMTP server and completion. These steps work on three shared
 * model objects. InstallerData collects the input of the first two form steps, GroupConfig starts
 * from defaults and is edited by the recording wizard, and SmtpConfig is used only when the SMTP
 * step is checked. When the wizard completes, it creates the user from these objects, fires a
 * license event, logs that user in and removes its own window. The window has no close button and
 * the cancel button is hidden, so finishing is the only way through.
 */
package com.torrenex.web.application.installer;

import com.google.common.collect.Lists;
import com.torrenex.common.Links;
import com.torrenex.common.util.PasswordUtil;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.AppContext;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.ConditionalStep;
import com.torrenex.web.wizard.BranchableStep;
import com.torrenex.web.wizard.FormStep;
import com.torrenex.web.wizard.StepWizard;
import com.torrenex.web.wizard.WizardDialog;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Notification.Type;
import com.vaadin.ui.UI;

import java.rmi.RemoteException;
import java.util.List;

import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;

import org.vaadin.teemu.wizards.event.WizardCompletedEvent;

public class SetupWizard extends WizardDialog {

	public static final String licenseKeysStep = "License Keys";
	public static final String userAccountStep = "User Account";
	public static final String smtpServerStep = "SMTP Server";
	
	private InstallerData installerData;
	private SmtpConfig smtpConfig;
	private GroupConfig groupConfig;
	private ConditionalStep smtpStep;

	
	public SetupWizard() {
		super();
		setClosable(false);
		// The model objects are created before buildLayout so that createSteps, if reached during
		// layout, hands real objects to the step constructors and not null.
		installerData = new InstallerData();
		smtpConfig = new SmtpConfig();
		groupConfig = GroupConfig.createDefault();
		buildLayout();
		setModal(false);
		// In install mode the non-modal window is placed at a fixed offset, 100 pixels from the
		// top and 40 from the left.
		if (AppContext.getInstance().isInstallMode()) {
			setPositionY(100);
			setPositionX(40);
		}
	}
	
	@Override
	protected String getWizardHeight() {
		// Returning null sets no fixed height for the wizard here.
		return null;
	}
	
	@Override
	protected List<? extends BranchableStep> createSteps() {
		List<BranchableStep> steps = Lists.newArrayList();
        steps.add(new FormStep(new LicenseKeysStep(installerData), licenseKeysStep, "If you do not have a license key, please <a target=\"_blank\" href=\"" + Links.EVALUATION_KEY_URL + "\">request an evaluation key</a> on our web site."));
        steps.add(new FormStep(new UserAccountStep(installerData), userAccountStep, "A user account with all privileges must be configured for working with torrenex."));
        steps.add(new RecordingOptionsStep(groupConfig));
        // smtpStep is also kept in a field, because wizardCompleted reads its checked state to
        // choose between smtpConfig and null.
        steps.add(smtpStep = new ConditionalStep(new SmtpConfigStep(smtpConfig), smtpServerStep, "An SMTP server should be configured, so torrenex can send emails.", "Configure an SMTP server", false));
        steps.add(new CompletionStep());
		return steps;
	}
	
	@Override
	protected void configureWizard(StepWizard wizard) {
		super.configureWizard(wizard);
		wizard.getCancelButton().setVisible(false);
	}
	
	@Override
	protected String getTitle() {
		return "torrenex - Setup";
	}
	
	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("installer_48.png",
				"Please complete the configuration of torrenex.",
				"After the initial setup, this configuration is available in the \"General Settings\".");
	}

	@Override
	public void wizardCompleted(WizardCompletedEvent event) {
		super.wizardCompleted(event);
		AppContext context = AppContext.getInstance();
		try {
			// The user service receives the hashed password, while the login below uses the plain
			// one. SMTP settings are sent only if the SMTP step was checked; otherwise null is
			// passed.
			context.getUserService().createUser(installerData.getLoginName(), installerData.getFullName(), installerData.getEmail(),
					PasswordUtil.hashPassword(installerData.getPassword()), installerData.getLicenseKeys(), smtpStep.isChecked() ? smtpConfig : null, groupConfig);
			// Announces the license change only after the keys have been stored with the new user.
			context.fireEvent(new AppEvent(this, AppEventType.LICENSES_UPDATED));
			// Login runs only after createUser returned normally; a FailedLoginException here is
			// reported below as the new user failing to authenticate.
			context.login(installerData.getLoginName(), installerData.getPassword());
			// The window is removed only after creation and login have both succeeded.
			UI.getCurrent().removeWindow(this);
			Notification.show("The user " + installerData.getLoginName() + " was created successfully");
		} catch (RemoteException e) {
			e.printStackTrace();
			AppContext.handleRemoteException(e);
		} catch (CredentialException e) {
			// CredentialException and FailedLoginException are separate subclasses of
			// LoginException, so the order of these catches does not matter. This one is reported
			// as a failure to create the user, without a stack trace.
			UiUtils.showNotification("The user could not be created", "<br/>Error message: " + e.getMessage(),
					Type.ERROR_MESSAGE);
		} catch (FailedLoginException e) {
			e.printStackTrace();
			UiUtils.showNotification("Internal error",
					"<br/>The user that was created cannot be authenticated.<br/>Error message: " + e.getMessage(),
					Type.ERROR_MESSAGE);
		} catch (Throwable t) {
			// Any other exception or error, runtime ones included, lands here and is shown as a
			// login failure with its message.
			t.printStackTrace();
			UiUtils.showNotification("Internal error",
					"Login unsuccessful.<br/>Error message: " + t.getMessage(), Type.ERROR_MESSAGE);
		}
	}

	@Override
	protected String getDialogWidth() {
		return "60em";
	}
}
