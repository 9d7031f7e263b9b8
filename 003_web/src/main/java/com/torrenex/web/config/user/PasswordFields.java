/*
 * Factory methods for the password fields of user forms: a new password with a length rule, a
 * confirmation checked against it, and an old password checked against the logged-in user's stored
 * hash.
 */
package com.torrenex.web.config.user;

import com.torrenex.common.util.PasswordUtil;
import com.torrenex.web.AppContext;
import com.torrenex.web.form.RequiredPasswordField;
import com.vaadin.data.Validator;
import com.vaadin.data.validator.StringLengthValidator;
import com.vaadin.ui.PasswordField;

public class PasswordFields
{

    public static PasswordField createPasswordField()
    {
        PasswordField passwordField = new RequiredPasswordField("Password", "Please enter a password");
        // Requires at least 5 characters with no upper bound, and null is not accepted: "abcd"
        // fails, "abcde" passes.
        passwordField.addValidator(new StringLengthValidator("Passwords must be at least 5 characters long", 5,
                Integer.MAX_VALUE, false));
        return passwordField;
    }

    public static PasswordField createConfirmPasswordField(final PasswordField password)
    {
        PasswordField confirmPasswordField = new RequiredPasswordField("Confirm Password",
                "Please confirm the above password");
        confirmPasswordField.addValidator(new Validator()
        {
            public boolean matches(Object value)
            {
                // Reads the password field's value at validation time, so later edits there are
                // taken into account. The comparison is exact and case-sensitive.
                return ((String)password.getValue()).equals(value);
            }

            @Override
            public void validate(Object value) throws InvalidValueException
            {
                if (!matches(value))
                    throw new InvalidValueException("The passwords do not match");
            }
        });
        return confirmPasswordField;
    }

    public static PasswordField createOldPasswordField()
    {
        PasswordField oldPassword = new RequiredPasswordField("Old Password", "Please enter your old password");
        oldPassword.addValidator(new Validator()
        {
            public boolean matches(Object value)
            {
                // The entered text is checked with PasswordUtil against the hash stored for the
                // current user.
                return PasswordUtil.checkPassword((String)value, AppContext.getInstance().getCurrentUser().getPasswordHash());
            }

            @Override
            public void validate(Object value) throws InvalidValueException
            {
                if (!matches(value))
                    throw new InvalidValueException("The old password is incorrect");
            };
        });
        return oldPassword;
    }

}
