/*
 * Factory methods for user form fields: email, login name with a length rule and an optional
 * uniqueness check, full name, and an access-level selector. The access-level selector becomes
 * read-only when the edited user is the one logged in.
 */
package com.torrenex.web.config.user;

import com.google.common.base.Objects;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.User;
import com.torrenex.web.AppContext;
import com.torrenex.web.components.EnumField;
import com.torrenex.web.form.AbstractForm;
import com.vaadin.data.validator.AbstractStringValidator;
import com.vaadin.data.validator.EmailValidator;
import com.vaadin.data.validator.RegexpValidator;
import com.vaadin.data.validator.StringLengthValidator;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextField;

import java.util.Collection;

public class UserFields
{

    public static TextField createEmailField(boolean required)
    {
        // The required message is given only when required is true; null is passed otherwise.
        TextField field = AbstractForm.createTextField("Email", required ? "Please enter an email address" : null);
        field.addValidator(new RegexpValidator("\\w.*", "Please remove leading spaces from the email address"));
        field.addValidator(new RegexpValidator(".*\\w", "Please remove trailing spaces from the email address"));
        field.addValidator(new EmailValidator("The email address is invalid"));
        return field;
    }

    public static TextField createUserNameField(final Collection<User> users, final User currentUser)
    {
        TextField field = AbstractForm.createTextField("User Name", "Please enter a user name");
        field.setWidth(null);
        // Requires 2 to 25 characters, and null is not accepted: "a" fails, "ab" passes.
        field.addValidator(new StringLengthValidator("User name must be 2-25 characters", 2, 25, false));
        if (users != null)
        {
            field.addValidator(new AbstractStringValidator("User name is already taken")
            {
                protected boolean isUnique(String value)
                {
                    for (User user : users)
                        if (user != currentUser && Objects.equal(value, user.getLoginName()))
                            return false;
                    return true;
                }

                @Override
                protected boolean isValidValue(Object value)
                {
                    return isUnique((String)value);
                }
            });
        }
        return field;
    }

    public static TextField createFullNameField()
    {
        return AbstractForm.createTextField("Full Name");
    }

    @SuppressWarnings("unchecked")
    public static Field createAccessLevelField(Long id, AbstractForm form)
    {
        EnumField field = AbstractForm.createEnumField("Configuration access level", AccessLevel.class);
        field.setDescription("Each access level includes all rights of the lower access levels."
                + "<br/>The available access levels are:" + "<ul>" + "<li>"
                + "<b>Admin</b>: Modify users and general settings" + "</li>" + "<li>"
                + "<b>Profiler</b>: Start profiling actions on JVMs and request snapshots" + "</li>" + "<li>"
                + "<b>Viewer</b>: See recorded data in the torrenex frontend" + "</li>" + "</ul>");
        /* the logged-in user can't change his own access level */
        if (id != null && id.equals(AppContext.getInstance().getCurrentUser().getId()))
            form.addReadOnlyField(field);
        return field;
    }

}
