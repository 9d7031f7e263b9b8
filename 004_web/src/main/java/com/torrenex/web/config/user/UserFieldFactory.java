/*
 * Static builders for the user form fields, each with its validators attached. The email field is
 * checked for leading and trailing whitespace before the general format check. The user name is
 * checked for length and for uniqueness among the given users, and the access level becomes
 * read-only when it belongs to the logged-in user.
 */
package com.torrenex.web.config.user;

import com.google.common.base.Objects;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.User;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.widgets.EnumOptions;
import com.vaadin.data.validator.AbstractStringValidator;
import com.vaadin.data.validator.EmailValidator;
import com.vaadin.data.validator.RegexpValidator;
import com.vaadin.data.validator.StringLengthValidator;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextField;

import java.util.Collection;

public class UserFieldFactory {
	public static TextField createEmailField(boolean required) {
		TextField field = AbstractForm.createTextField("Email", required ? "Please enter an email address" : null);
		field.addValidator(new RegexpValidator("\\w.*", "Please remove leading spaces from the email address"));
		field.addValidator(new RegexpValidator(".*\\w", "Please remove trailing spaces from the email address"));
		field.addValidator(new EmailValidator("The email address is invalid"));
		return field;
	}

	public static TextField createUserNameField(final Collection<User> allUsers, final User editedUser) {
		TextField field = AbstractForm.createTextField("User Name", "Please enter a user name");
		field.setWidth(null);
		// Length 2 to 25 inclusive: "a" fails and "ab" passes; null is rejected.
		field.addValidator(new StringLengthValidator("User name must be 2-25 characters", 2, 25, false));
		// With no user list, the uniqueness check is not added.
		if (allUsers != null) {
			field.addValidator(new AbstractStringValidator("User name is already taken") {
				protected boolean isNameAvailable(String value) {
					for (User u : allUsers) {
						// Identity comparison skips the edited user itself, so keeping one's own
						// name is not a clash; this works only when editedUser is the same
						// instance held in allUsers. The name match is case-sensitive.
						if (u != editedUser) {
							if (Objects.equal(value, u.getLoginName())) {
								return false;
							}
						}
					}
					return true;
				}

				@Override
				protected boolean isValidValue(String value) {
					return isNameAvailable(value);
				}
			});
		}
		return field;
	}

	public static TextField createFullNameField() {
		return AbstractForm.createTextField("Full Name");
	}

	public static Field createAccessLevelField(Long userId, AbstractForm form) {
		EnumOptions accessLevel = AbstractForm.createEnumField("Configuration access level", AccessLevel.class);
		accessLevel
				.setDescription("Each access level includes all rights of the lower access levels.<br/>The available access levels are:<ul><li><b>Admin</b>: Modify users and general settings</li><li><b>Profiler</b>: Start profiling actions on JVMs and request snapshots</li><li><b>Viewer</b>: See recorded data in the torrenex frontend</li></ul>");
		// When the form edits the logged-in user, the field is read-only, so users cannot change
		// their own access level.
		if (userId != null && userId.equals(WebApplication.getAppContext().getCurrentUser().getId())) {
			form.markReadOnly(accessLevel);
		}
		return accessLevel;
	}
}
