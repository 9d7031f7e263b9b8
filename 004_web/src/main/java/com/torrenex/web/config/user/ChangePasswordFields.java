/*
 * Adds password entry fields to a form step and stores a hash of the entered password on the user.
 * The constructor registers the three password properties on the item, addPasswordComponents
 * creates the matching fields, and applyPassword is called at commit time. In EDIT mode a "Change
 * password" checkbox gates the change: applyPassword and isPasswordChangeEnabled act only while it
 * is checked, and updateFieldsEnabled switches the fields between required and optional. In any
 * other mode there is no checkbox, and the password is applied whenever applyPassword runs.
 */
package com.torrenex.web.config.user;

import com.torrenex.common.util.PasswordUtil;
import com.torrenex.data.user.User;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.StepDelegate;
import com.torrenex.web.common.selector.SelectorEvents;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.PasswordField;

import java.io.Serializable;

/**
 * Adds fields for changing the password.
 */
public class ChangePasswordFields extends StepDelegate {
	public static final String	OLD_PASSWORD_FIELD		= "oldPassword";
	public static final String	PASSWORD_FIELD			= "password";
	public static final String	CONFIRM_PASSWORD_FIELD	= "confirmPassword";
	public static final String	CHANGE_PASSWORD_CHECKBOX = "changePasswordCheckbox";

	private User		user;

	private SelectorEvents.Mode mode;

	private boolean		showOldPassword;
	private CheckBox	changeCheckbox;
	private Property passwordProperty;

	public ChangePasswordFields(User user, SelectorEvents.Mode mode, boolean showOldPassword, Item item, AbstractForm form) {
		super(form);
		this.user = user;
		this.mode = mode;
		this.showOldPassword = showOldPassword;
		// Kept as a field so that applyPassword reads the same property the password field is
		// bound to.
		passwordProperty = new ObjectProperty<String>("");
		item.addItemProperty(OLD_PASSWORD_FIELD, new ObjectProperty<String>(""));
		item.addItemProperty(PASSWORD_FIELD, passwordProperty);
		item.addItemProperty(CONFIRM_PASSWORD_FIELD, new ObjectProperty<String>(""));
	}

	public void applyPassword() {
		if (passwordProperty != null) {
			// A null checkbox means the mode was not EDIT, so the password is hashed
			// unconditionally; in EDIT mode an unchecked box leaves the stored hash untouched.
			if (changeCheckbox == null || changeCheckbox.getValue()) {
				user.setPasswordHash(PasswordUtil.hashPassword((String) passwordProperty.getValue()));
			}
		}
	}

	public void addPasswordComponents() {
		if (mode == SelectorEvents.Mode.EDIT) {
			changeCheckbox = new CheckBox("Change password");
			changeCheckbox.setId(CHANGE_PASSWORD_CHECKBOX);
			changeCheckbox.setImmediate(true);
			// The intersection cast makes the lambda serializable, so the listener can be stored
			// with the serialized Vaadin session.
			changeCheckbox.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> updateFieldsEnabled());
			setNextEnabled(true);
			addComponent(changeCheckbox);
			refreshStep();
		}
		PasswordField passwordField = PasswordFieldFactory.createPasswordField();
		if (showOldPassword) {
			// The old-password property is registered on the item even when this field is not
			// added.
			addField(OLD_PASSWORD_FIELD, PasswordFieldFactory.createOldPasswordField());
		}
		addField(PASSWORD_FIELD, passwordField);
		// The confirm validator compares against this exact passwordField instance, so it must be
		// the same object that is bound to PASSWORD_FIELD.
		addField(CONFIRM_PASSWORD_FIELD, PasswordFieldFactory.createConfirmPasswordField(passwordField));
	}

	public boolean isPasswordChangeEnabled() {
		return changeCheckbox == null || changeCheckbox.getValue();
	}

	public void updateFieldsEnabled() {
		if (changeCheckbox != null) {
			Boolean checked = changeCheckbox.getValue();
			setRequiredWithError(checked, OLD_PASSWORD_FIELD);
			setRequiredWithError(checked, PASSWORD_FIELD);
			setRequiredWithError(checked, CONFIRM_PASSWORD_FIELD);
		}
	}
}
