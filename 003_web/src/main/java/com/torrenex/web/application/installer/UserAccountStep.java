/*
 * Builds the setup form page for the first user account. It binds login name, password, password
 * confirmation, full name and email fields to properties of the InstallerData object that is
 * shared with the other setup steps.
 */
package com.torrenex.web.application.installer;

import com.torrenex.web.config.user.PasswordFields;
import com.torrenex.web.config.user.UserFields;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.VerticalLayout;

public class UserAccountStep extends AbstractForm<FormListener> {

	private InstallerData installerData;

	public UserAccountStep(InstallerData installerData) {
		this.installerData = installerData;
		setBean(new NoOpFormListener());
	}

	@Override
	protected Item createItem() {
		// A BeanItem exposes installerData's properties by name, so each key passed to bindField
		// below must match a property of InstallerData.
		return new BeanItem<Object>(installerData);
	}
	
	@Override
	protected void buildFields() {
		bindField("loginName", UserFields.createUserNameField(null, null));
		// Kept in a local because the confirmation field is created with a reference to this
		// password field.
		PasswordField passwordField = PasswordFields.createPasswordField();
		bindField("password", passwordField);
		bindField("confirmPassword", PasswordFields.createConfirmPasswordField(passwordField));
		// The spacer separates the login credentials from the personal details bound after it.
		addSpacer();
		bindField("fullName", createTextField("Full Name"));
		bindField("email", UserFields.createEmailField(false));
	}
	
	@Override
	protected void addExtraComponents(VerticalLayout form) {
		super.addExtraComponents(form);
		form.addComponent(new Label("You can configure restricted users later on."));
	}
}
