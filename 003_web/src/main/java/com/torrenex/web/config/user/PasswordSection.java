/*
 * Adds old, new and confirm password properties to a form's item, builds the matching fields, and
 * in savePassword turns the new password into a hash on the user. In EDIT mode a Change password
 * checkbox enables or disables the three fields and decides whether savePassword stores anything.
 * In other modes no checkbox is made, so the password is saved.
 */
package com.torrenex.web.config.user;

import com.torrenex.common.util.PasswordUtil;
import com.torrenex.data.user.User;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormDelegate;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.PasswordField;

public class PasswordSection extends FormDelegate
{

    public static final String OLD_PASSWORD_ID = "oldPassword";
    public static final String PASSWORD_ID = "password";
    public static final String CONFIRM_PASSWORD_ID = "confirmPassword";
    public static final String CHANGE_PASSWORD_CHECKBOX_ID = "changePasswordCheckbox";

    private User user;
    private CrudView.Mode mode;
    private boolean hasOldPassword;
    private CheckBox changePasswordCheckbox;
    private Property passwordProperty;

    public PasswordSection(User user, CrudView.Mode mode, boolean hasOldPassword, Item item, AbstractForm form)
    {
        super(form);
        this.user = user;
        this.mode = mode;
        this.hasOldPassword = hasOldPassword;
        // The fields bind to these standalone properties; only savePassword writes to the user,
        // and it writes only a hash.
        passwordProperty = new ObjectProperty("");
        item.addItemProperty(OLD_PASSWORD_ID, new ObjectProperty(""));
        item.addItemProperty(PASSWORD_ID, passwordProperty);
        item.addItemProperty(CONFIRM_PASSWORD_ID, new ObjectProperty(""));
    }

    public void savePassword()
    {
        // If buildFields has not run, the checkbox is null and the password is saved as if the
        // change were enabled.
        if (passwordProperty != null && (changePasswordCheckbox == null || (Boolean)changePasswordCheckbox.getValue()))
            user.setPasswordHash(PasswordUtil.hashPassword((String)passwordProperty.getValue()));
    }

    public void buildFields()
    {
        if (mode == CrudView.Mode.EDIT)
        {
            changePasswordCheckbox = new CheckBox("Change password");
            changePasswordCheckbox.setId(CHANGE_PASSWORD_CHECKBOX_ID);
            // Immediate, so each tick reaches the listener at once and the fields toggle without a
            // form submit.
            changePasswordCheckbox.setImmediate(true);
            changePasswordCheckbox.addValueChangeListener(new Property.ValueChangeListener()
            {
                @Override
                public void valueChange(Property.ValueChangeEvent event)
                {
                    togglePasswordFields();
                }
            });
            // The checkbox is placed outside the form layout, which is then reopened for the
            // password fields.
            endFormLayout(true);
            addComponent(changePasswordCheckbox);
            beginFormLayout();
        }
        // Created before binding because the confirm field's validator keeps a reference to it.
        PasswordField passwordField = PasswordFields.createPasswordField();
        if (hasOldPassword)
            bindField(OLD_PASSWORD_ID, PasswordFields.createOldPasswordField());
        bindField(PASSWORD_ID, passwordField);
        bindField(CONFIRM_PASSWORD_ID, PasswordFields.createConfirmPasswordField(passwordField));
    }

    public boolean isPasswordChangeEnabled()
    {
        // Same rule as savePassword: true when there is no checkbox.
        return changePasswordCheckbox == null || (Boolean)changePasswordCheckbox.getValue();
    }

    public void togglePasswordFields()
    {
        if (changePasswordCheckbox != null)
        {
            Boolean enabled = (Boolean)changePasswordCheckbox.getValue();
            setFieldEnabled(enabled, OLD_PASSWORD_ID);
            setFieldEnabled(enabled, PASSWORD_ID);
            setFieldEnabled(enabled, CONFIRM_PASSWORD_ID);
        }
    }

}
