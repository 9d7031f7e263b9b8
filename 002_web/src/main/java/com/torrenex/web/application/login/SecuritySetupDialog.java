/*
 * Dialog for a user who must change their initial password, set up 2FA under the mandatory-reset
 * mode, or both. Caption, title and message are each chosen from those two flags. On save, after
 * the base save, it updates the current user's flags and persists them.
 */
package com.torrenex.web.application.login;

import com.torrenex.data.user.User;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.form.BasicForm;
import com.torrenex.web.common.info.InfoDescriptor;
import com.torrenex.web.config.admin.user.ChangePasswordHolder;
import com.vaadin.ui.Notification;

public class SecuritySetupDialog extends PasswordSetupBase {
	
	private final User user;

	public SecuritySetupDialog(User user) {
		this.user = user;
		initDialog();
	}

	@Override
	protected String getCaption() {
		// Both flags give the combined caption, and only the password flag gives "Change
		// Password". Every other case, including neither flag set, gives "Set up 2FA".
		boolean mustChange = mustChangePassword();
		boolean requires2fa = requires2fa();
		if (mustChange && requires2fa) {
			return "Change Password and Set up 2FA";
		}
		if (mustChange) {
			return "Change Password";
		}
		return "Set up 2FA";
	}

	protected ChangePasswordForm createChangePasswordForm() {
		return new ChangePasswordForm(this, TorrenexApp.current().currentUser());
	}
	
	@Override
	protected InfoDescriptor createResource() {
		return new InfoDescriptor("change_password.svg", buildTitle(), buildMessage());
	}
	
	private String buildMessage() {
		StringBuilder buffer = new StringBuilder();
		// Both flags set joins the two sentences in order, and neither set gives an empty message.
		if (mustChangePassword()) {
			buffer.append("Your initial password has to be changed. ");
		}
		if (requires2fa()) {
			buffer.append("Please scan the QR code in your authenticator app.");
		}
		return buffer.toString();
	}
	
	private String buildTitle() {
		boolean requires2fa = requires2fa();
		if (mustChangePassword()) {
			return requires2fa ? "Change your password and set up 2FA" : "Change your password";
		}
		return "Set up your 2FA";
	}

	private boolean mustChangePassword() {
		return user.isMustChangePassword();
	}
	
	private boolean requires2fa() {
		return ChangePasswordHolder.getTwoFactorMode(user) == ChangePasswordHolder.TwoFactorMode.MANDATORY_RESET;
	}

	@Override
	protected void saveSettings() {
		super.saveSettings();
		TorrenexApp app = getApp();
		User user = app.currentUser();
		// 2FA is switched on only if the user is not exempt and the global setting enables it.
		// After that, both reset flags are cleared, so the dialog's conditions no longer hold once
		// the user is saved.
		if (!user.isExemptFrom2fa() && TorrenexApp.current().settings().isUse2fa()) {
			user.setUse2fa(true);
		}
		user.setMustChangePassword(false);
		user.setReset2fa(false);
		app.saveUser();
		if (app.isNotifying()) {
			Notification.show("Your authentication settings were changed.");
		}
	}

	@Override
	protected AuthLayoutForm createSetupForm() {
		return createChangePasswordForm();
	}
	
	@Override
	protected BasicForm createContentForm() {		
		return createChangePasswordForm();
	}

}
