/*
 * Tests the login panel against the default seed by filling the form's fields and sending the
 * submit call the browser's login form would. It covers a wrong and a right password and logging
 * out. It also covers a user who must change the password and the authenticator code field that
 * appears with two-factor login.
 */
package com.torrenex.web.application.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.UiTest;
import com.torrenex.web.application.login.DirectLoginForm;
import com.torrenex.web.common.widgets.ErrorLabel;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.shared.ui.loginform.LoginFormRpc;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;

import org.junit.Test;

public class LoginPanelTest extends UiTest {

	@Test
	public void logsInWithTheRightPasswordOnlyAndOut() throws Exception {
		LoginPanel panel = (LoginPanel) app.getContent();
		// Looked up once and reused, since the same label shows each failed attempt.
		ErrorLabel error = find(panel, ErrorLabel.class);

		submit(panel, "admin", "wrong");
		assertEquals("Login Failed: Wrong login name or password", error.getValue());
		assertNull(app.getUser());

		submit(panel, "admin", "admin");
		assertEquals("Administrator", app.getUser().getFullName());
		// A successful login replaces the login panel as the content.
		assertTrue(!(app.getContent() instanceof LoginPanel));

		app.logout();
		assertNull(app.getUser());
		assertTrue(app.getContent() instanceof LoginPanel);
	}

	@Test
	public void userWhoMustChangeThePasswordGetsTheAccountSettings() throws Exception {
		LoginPanel panel = (LoginPanel) app.getContent();
		submit(panel, "newbie", "changeme");
		// The account settings window opens while the login panel stays the content.
		assertEquals("Account Settings", app.getWindows().iterator().next().getCaption());
		assertTrue(app.getContent() instanceof LoginPanel);
	}

	@Test
	public void authenticatorCodeFieldShowsWithTwoFactorLogin() throws Exception {
		// With the default configuration there is no authenticator code field.
		assertNull(findId(app.getContent(), DirectLoginForm.AUTH_CODE_ID));
		GlobalConfig config = server.getGlobalConfig(false);
		config.setUse2fa(true);
		server.saveGlobalConfig(config);
		// A new panel is built so that it reads the saved setting.
		app.setContent(new LoginPanel());
		assertTrue(findId(app.getContent(), DirectLoginForm.AUTH_CODE_ID) instanceof TextField);
	}

	/**
	 * Matches by id, root included, depth-first; null when no component has the id.
	 */
	private static Component findId(Component root, String id) {
		if (id.equals(root.getId())) {
			return root;
		}
		if (root instanceof HasComponents) {
			for (Component child : (HasComponents) root) {
				Component found = findId(child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void submit(LoginPanel panel, String login, String password) throws Exception {
		DirectLoginForm form = find(panel, DirectLoginForm.class);
		find(form, TextField.class).setValue(login);
		find(form, PasswordField.class).setValue(password);
		// The last argument is the parameter count, 0, matching the empty parameter array set
		// below.
		ServerRpcMethodInvocation submit = new ServerRpcMethodInvocation(form.getConnectorId(), LoginFormRpc.class, "submitCompleted", 0);
		submit.setParameters(new Object[0]);
		ServerRpcManager.applyInvocation(form, submit);
	}

	/**
	 * Tests the root itself first, then its children depth-first; the first match is returned, or
	 * null.
	 */
	static <T> T find(Component root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof HasComponents) {
			for (Component child : (HasComponents) root) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
