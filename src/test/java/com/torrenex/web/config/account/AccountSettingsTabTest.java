/*
 * Exercises the account dialog for a non-admin user. Setup opens the dialog from the user popup,
 * ticks the password-change box and fills in the new name and the matching passwords. Each test
 * then supplies the old password and presses OK, and the outcome is checked by logging in on the
 * server with the new password.
 */
package com.torrenex.web.config.account;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.UiTest;
import com.torrenex.web.application.shell.UserInfoPopup;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.UI;

import javax.security.auth.login.FailedLoginException;

import org.junit.Before;
import org.junit.Test;

public class AccountSettingsTabTest extends UiTest {

	@Before
	public void openSettings() throws Exception {
		app.login("profiler", "profiler", null);
		app.setContent(new UserInfoPopup());
		find(Button.class, UserInfoPopup.accountLinkId).click();
		find(CheckBox.class, "changePasswordCheckbox").setValue(true);
		setField("fullName", "Pat P. Profiler");
		setField("password", "secret1");
		setField("confirmPassword", "secret1");
	}

	/**
	 * Field is used raw so that one helper can set any field by id, which is why the unchecked
	 * warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	private static void setField(String id, String value) {
		find(Field.class, id).setValue(value);
	}

	@Test
	public void savesNameAndPasswordOnServer() throws Exception {
		setField("oldPassword", "profiler");
		find(Button.class, ButtonBox.OK_ID).click();

		assertTrue(UI.getCurrent().getWindows().isEmpty());
		assertEquals("Pat P. Profiler", server.login("profiler", "secret1", null).getFullName());
	}

	/**
	 * The test passes only if the final login throws. The earlier asserts must hold first, because
	 * a failing assertion would end the test with an assertion error instead.
	 */
	@Test(expected = FailedLoginException.class)
	public void refusesWrongOldPassword() throws Exception {
		setField("oldPassword", "wrong");
		find(Button.class, ButtonBox.OK_ID).click();

		assertEquals(1, UI.getCurrent().getWindows().size());
		assertEquals("The old password is incorrect", findAll(FormErrorLabel.class).get(0).getValue());
		server.login("profiler", "secret1", null);
	}
}
