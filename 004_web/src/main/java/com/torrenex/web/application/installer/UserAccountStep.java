/*
 * The second installer form, binding login name, password with confirmation, full name and email
 * onto the shared InstallerData. InstallerWizard later reads these values to create the account
 * and log in.
 */
package com.torrenex.web.application.installer;

import com.torrenex.data.user.User;
import com.torrenex.web.config.user.PasswordFieldFactory;
import com.torrenex.web.config.user.UserFieldFactory;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;

/**
 * The second step of the installer, asking for the user account.
 *
 */
public class UserAccountStep extends BeanFormStep {

    public UserAccountStep(InstallerData data) {
        super (data);
    }

    @Override
    protected void addFields() {
        bindField("loginName", UserFieldFactory.createUserNameField((Collection<User>)null, (User)null));
        PasswordField passwordField = PasswordFieldFactory.createPasswordField();
        // The password field must exist before the confirmation field, which is built from it.
        bindField("password", passwordField);
        bindField("confirmPassword", PasswordFieldFactory.createConfirmPasswordField(passwordField));
        addSeparator();
        bindField("fullName", createTextField("Full Name"));
        bindField("email", UserFieldFactory.createEmailField(false));
    }

    @Override
    protected void layoutFooter(VerticalLayout footerLayout) {
        super.layoutFooter(footerLayout);
        footerLayout.addComponent(new Label("You can configure restricted users later on."));
    }
}
