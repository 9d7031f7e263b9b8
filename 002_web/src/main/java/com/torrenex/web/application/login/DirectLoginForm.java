/*
 * Login form built on Vaadin's LoginForm. It lays out username, password, an authenticator-code
 * field shown only when the security service reports two-factor enabled, and the login button. On
 * submit it forwards all three values to LoginPanel.login, and fixed IDs let the button and the
 * code field be located.
 */
package com.torrenex.web.application.login;

import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.shell.LoginPanel;
import com.torrenex.web.common.SecurityErrorHandler;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.LoginForm;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;

public class DirectLoginForm extends LoginForm {
	
	public static final String LOGIN_ID = "login";
	public static final String AUTH_CODE_ID = "authCode";

	private boolean prefillCredentials;
	private TextField authCodeField;

	public DirectLoginForm(LoginPanel loginPanel, boolean prefillCredentials) {
		this.prefillCredentials = prefillCredentials;
		// authCodeField is assigned in createContent and is read on every login even when it was
		// not added to the layout.
		addLoginListener((LoginListener & Serializable) e -> {
			loginPanel.login(
					e.getLoginParameter("username"),
					e.getLoginParameter("password"),
					authCodeField.getValue());	
		});
	}

	@Override
	protected Component createContent(TextField username, PasswordField password, Button loginButton) {
		VerticalLayout layout = new VerticalLayout();
		layout.setMargin(false);
		layout.setMargin(SecurityErrorHandler.MARGIN);
		layout.addStyleName("small-margin");
		// The flag fills both fields with fixed demo values before they are added.
		if (prefillCredentials) {
			username.setValue("guest");			
		}
		layout.addComponent(username);
		if (prefillCredentials) {
			password.setValue("torrenex");			
		}
		layout.addComponent(password);
		authCodeField = new TextField("Authenticator code");
		authCodeField.setId(AUTH_CODE_ID);
		// If the remote check fails, the error is reported and the form is shown without the code
		// field.
		try {
			if (TorrenexApp.current().securityService().isTwoFactorEnabled()) {
				layout.addComponent(authCodeField);			
			}
		} catch (RemoteException e) {
			TorrenexApp.handleError(e);
		}
		layout.addComponent(loginButton);
		return layout;
	}
	
	@Override
	protected Button createLoginButton() {
		Button loginButton = super.createLoginButton();
		loginButton.setId(LOGIN_ID);
		return loginButton;
	}

}
