/*
 * A form for a User bean that combines bound fields with a password section and a group membership
 * list. createItem creates the PasswordSection that buildFields and updateEnabledState later use.
 * addExtraComponents adds the group list and hooks the access level field, so the password
 * controls and the group list update whenever the level changes. After a commit, passwords and
 * group membership are saved separately from the bean.
 */
package com.torrenex.web.config.user;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.User;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.components.EnumField;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.VerticalLayout;

public class UserForm extends BeanForm<User> {
    
    /**
     * Created in createItem and null before then. buildFields, afterCommit and updateEnabledState
     * all use it.
     */
    private PasswordSection itemForm;

    private UserGroupList groupSelector;

    @Override
    protected Item createItem() {
        Item item = super.createItem();
        // The override also enables or disables the "mustChangePassword" checkbox, so it is usable
        // only while a password change is enabled.
        itemForm = new PasswordSection(getTargetLayout(), getMode(), false, item, this) {

            @Override
            public void togglePasswordFields() {
                super.togglePasswordFields();
                setFieldEnabled(itemForm.isPasswordChangeEnabled(), "mustChangePassword"); 
            }
            
        };
        return item;
    }

    @Override
    protected void buildFields() {

        // name
        bindField("loginName", UserFields.createUserNameField(((FormContext) getBean()).getItems(), getTargetLayout()));
        bindField("fullName", UserFields.createFullNameField());
        bindField("email", UserFields.createEmailField(false));

        // passwords
        itemForm.buildFields();
        // Bound after the password fields so it sits beside them. The checkbox must exist before
        // togglePasswordFields looks it up by name.
        bindField("mustChangePassword", createCheckBox("Must change on next login"));

        switchFormLayout(true);
        bindField("accessLevel", UserFields.createAccessLevelField(getTargetLayout().getId(), this));
    }

    @Override
    protected void addExtraComponents(VerticalLayout layout) {
        super.addExtraComponents(layout);

        groupSelector = new UserGroupList(getTargetLayout(), false);
        layout.addComponent(groupSelector);

        EnumField accessLevelField = (EnumField) getField("accessLevel");
        // Immediate mode sends each new selection to the server at once, so the listener below
        // updates the form while the user edits, not only on submit.
        accessLevelField.setImmediate(true);
        accessLevelField.addValueChangeListener(new Property.ValueChangeListener() {

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                updateEnabledState();
            }

        });
        // Sets the initial state from the loaded access level. It runs after groupSelector exists,
        // which updateEnabledState needs.
        updateEnabledState();
    }

    @Override
    public void afterCommit() {
        super.afterCommit();
        // Runs only after the bean commit. Passwords and group membership have their own save
        // paths.
        itemForm.savePassword();
        groupSelector.saveChanges();
    }

    private void updateEnabledState() {
        itemForm.togglePasswordFields();
        // The group list is disabled when the chosen access level already covers all groups.
        groupSelector.setEnabled(!((AccessLevel) getField("accessLevel").getValue()).isAllGroups());
    }

    @Override
    public String getPreferredWidth() {
        return "40em";
    }

}
