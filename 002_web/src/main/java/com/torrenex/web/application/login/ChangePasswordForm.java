/*
 * Form in which a user chooses a new password. Field creation is delegated to ChangePasswordHolder
 * together with a validator that rejects a value matching the user's current password hash. The
 * bean edited is the user passed to the constructor.
 */
package com.torrenex.web.application.login;

import com.torrenex.util.crypto.PasswordUtils;
import com.torrenex.data.user.User;
import com.torrenex.web.common.form.FormContext;
import com.torrenex.web.config.admin.user.ChangePasswordHolder;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;

import java.io.Serializable;

public class ChangePasswordForm extends AuthLayoutForm {

	private User user;

	public ChangePasswordForm(FormContext context, User user) {
		this.user = user;
		setContext(context);
	}
	
	protected User getUser() {
		return user;
	}

	@Override
	protected void createFields() {
		// Closes any open section and starts a new one so the password fields sit in their own
		// section.
		endSection();
		startSection();
		boolean mustChangePassword = user.isMustChangePassword();
		// The hash is captured once when the fields are built, so the check is against the
		// password that was in place before this change.
		String passwordHash = user.getPasswordHash();
		ChangePasswordHolder.show(mustChangePassword, mustChangePassword, false, user, this, (Validator<String> & Serializable) (value, context) -> {
			if (PasswordUtils.isSamePassword(value, passwordHash)) {
				return ValidationResult.error("The new password must be different from the old one");
			}
			return ValidationResult.ok();
		});
	}

	@Override
	protected Object createBean() {
		return getUser();
	}
	
}
