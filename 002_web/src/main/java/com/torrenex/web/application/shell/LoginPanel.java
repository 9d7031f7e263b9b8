/*
 * Shows a fixed-width welcome header, a login form and an error label. login asks the application
 * to authenticate the given name, password hash and two-factor code. On success it opens account
 * settings when the password must change or two-factor authentication is required, and otherwise
 * enters the application. A failed credential check is reported in the label, while other failures
 * go to the application's error handler.
 */
package com.torrenex.web.application.shell;

import com.torrenex.data.user.User;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.login.DirectLoginForm;
import com.torrenex.web.application.main.WelcomePanel;
import com.torrenex.web.common.widgets.BasicVerticalLayout;
import com.torrenex.web.common.widgets.ErrorLabel;
import com.torrenex.web.common.widgets.Spacer;
import com.torrenex.web.config.account.AccountSettingsTab;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

import javax.security.auth.login.FailedLoginException;

/**
 * 
 * <p>This is the login panel.</p>
 * 
 *
 */
public class LoginPanel extends WelcomePanel {
	
	public static final String loginPanelId = "loginPanel";
	public static final String errorMessageLabelId = "errorMessageLabel";

	private ErrorLabel errorLabel;
	private Component loginForm;

	public LoginPanel() {
		setId(loginPanelId);
		Spacer.addTo(this);
		addComponent(buildLayout());
		Spacer.addTo(this);
	}
	
	private VerticalLayout buildLayout() {
		VerticalLayout layout = new VerticalLayout();
		layout.setWidth("420px");
		layout.addStyleName("login-panel");

		VerticalLayout headerLayout = new BasicVerticalLayout();
		Label welcome = new Label("Welcome to Torrenex");
		welcome.setStyleName("welcome-header-label");
		headerLayout.addComponent(welcome);
		headerLayout.addComponent(new Label("Please log in to your account"));
		layout.addComponent(headerLayout);

		// The form receives this panel together with the application's login options.
		loginForm = new DirectLoginForm(this, TorrenexApp.App().getLoginOptions());
		layout.addComponent(loginForm);

		errorLabel = new ErrorLabel(ErrorLabel.ErrorKind.IMPORTANT);
		errorLabel.setId(errorMessageLabelId);
		errorLabel.setWidth("100%");
		layout.addComponent(errorLabel);
		
		return layout;
	}
	
	public void login(String loginName, String passwordHash, String twoFactorCode) {
		try {
			TorrenexApp app = TorrenexApp.App();
			app.login(loginName, passwordHash, twoFactorCode);
			User user = app.getCurrentUser();
			
			boolean mustChangePassword = user.isMustChangePassword();
			// While either condition holds, the user goes to account settings instead of the
			// application.
			if (mustChangePassword || isTwoFactorRequired(user)) { 
				new AccountSettingsTab().open();
			} else { 
				app.enterApplication(); 
			}
			// This runs only when nothing above threw, so it clears an error left by an earlier
			// attempt.
			errorLabel.setValue("");
		} catch (FailedLoginException ex) {
			// Only rejected credentials are shown inline; remote and unexpected errors go through
			// handleError.
			errorLabel.setValue("Login Failed: " + ex.getMessage());
		} catch (RemoteException ex) {
			TorrenexApp.handleError(ex);
		} catch (Throwable ex) {
			ex.printStackTrace();
			TorrenexApp.handleError(ex);
		}
	}
	
	private boolean isTwoFactorRequired(User user) {
		// With two-factor disabled globally, the per-user flags are ignored.
		if (!TorrenexApp.App().getSecuritySettings().isUse2fa()) {
			return false;
		}
		
		// && binds before ||. The result is true if the user is marked for reset and already uses
		// 2FA, or is not exempt and does not use 2FA yet. Example: not exempt and not using gives
		// true; using without reset gives false.
		return user.isReset2fa() && user.isUse2fa() 
			|| !user.isExemptFrom2fa() && !user.isUse2fa();
	}
	
}
