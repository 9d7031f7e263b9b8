/*
 * Static builders for three password fields, each a required field with its own validator. The
 * new-password field enforces a minimum length, and the confirm field compares its input with
 * another field's current value. The old-password field checks its input against the hash of the
 * logged-in user, not the user being edited.
 */
package com.torrenex.web.config.user;

import com.torrenex.common.util.PasswordUtil;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.form.RequiredPasswordField;
import com.vaadin.data.Validator;
import com.vaadin.data.validator.StringLengthValidator;
import com.vaadin.ui.PasswordField;

/**
 * Creates password fields with validators.
 */
public class PasswordFieldFactory {
	public static PasswordField createPasswordField() {
		PasswordField passwordField = new RequiredPasswordField("Password", "Please enter a password");
		// The minimum is 5 characters, so "abcd" fails and "abcde" passes; the final false makes
		// the validator reject null.
		passwordField.addValidator(new StringLengthValidator("Passwords must be at least 5 characters long", 5, Integer.MAX_VALUE, false));
		return passwordField;
	}

	public static PasswordField createConfirmPasswordField(final PasswordField passwordField) {
		PasswordField confirmField = new RequiredPasswordField("Confirm Password", "Please confirm the above password");
		confirmField.addValidator(new Validator() {
			public boolean isValid(Object value) {
				// Reads the other field at validation time, so editing the first password can make
				// an earlier valid confirmation fail.
				return passwordField.getValue().equals(value);
			}

			@Override
			public void validate(Object value) throws InvalidValueException {
				if (!isValid(value)) {
					throw new InvalidValueException("The passwords do not match");
				}
			}
		});
		return confirmField;
	}

	public static PasswordField createOldPasswordField() {
		PasswordField passwordField = new RequiredPasswordField("Old Password", "Please enter your old password");
		passwordField.addValidator(new Validator() {
			public boolean isValid(Object value) {
				// Checks against the session's current user, so this field only fits forms where
				// users change their own password.
				return PasswordUtil.checkPassword((String) value, WebApplication.getAppContext().getCurrentUser().getPasswordHash());
			}

			@Override
			public void validate(Object value) throws InvalidValueException {
				if (!isValid(value)) {
					throw new InvalidValueException("The old password is incorrect");
				}
			}
		});
		return passwordField;
	}
}
