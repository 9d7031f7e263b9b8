/*
 * Builds the admin editor for one User. buildContent creates fields bound to User getters and
 * setters in sections; the 2FA boxes are added only when 2FA is enabled in the app settings, and
 * the reset box only in edit mode. After the bean loads, and whenever someone changes the type
 * selector, updateVisibility shows the local-login fields only for LOCAL users and the DN field
 * only for LDAP users. customizeFooter adds a group selector once the access-level field exists.
 * updateGroupsState, which both paths call, disables that selector when the chosen level covers
 * all groups.
 */
package com.torrenex.web.config.admin.user;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.User;
import com.torrenex.data.user.UserType;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.fields.FieldFactory;
import com.torrenex.web.common.selector.EditorDialog;
import com.torrenex.web.common.selector.form.EditContext;
import com.torrenex.web.common.selector.form.EditForm;
import com.torrenex.web.common.widgets.EnumSelect;
import com.torrenex.web.common.widgets.InfoLabel;
import com.vaadin.data.HasValue;
import com.vaadin.data.Validator;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Form for user editing
 */
public class UserForm extends EditForm<User> {
    /**
     * Property ids passed to the field creators below.
     */
    public static final String USER_TYPE = "userType";
    public static final String LDAP_DN = "ldapDn";
    public static final String MUST_CHANGE_PASSWORD = "mustChangePassword";
    public static final String RESET_2FA = "reset2fa";
    public static final String EXEMPT_FROM_2FA = "exemptFrom2fa";
    public static final String ACCESS_LEVEL = "accessLevel";

    private EnumSelect<UserType> userTypeField;
    private TextField ldapDnField;
    private TextField usernameField;
    private TextField passwordField;
    private AbstractOrderedLayout layout;
    private ChangePasswordHolder authSettingsPanel;
    private AssociatedGroupSelector groupsPanel;
    private CheckBox mustChangePasswordBox;
    private CheckBox reset2faBox;
    private CheckBox exemptFrom2faBox;
    private EnumSelect<AccessLevel> accessLevelField;

    @Override
    protected void buildContent() {
        // Runs before any binding, with the owner taken from the context cast to EditContext; any
        // other context type throws ClassCastException here.
        BasicForm.initForm(((EditContext) getContext()).getOwner(), getBean(), this);
        bindField(userTypeField = createUserTypeField(),
                User::getUserType, User::setUserType);

        bindField(ldapDnField = createLdapDnField(),
                User::getLdapDn, User::setLdapDn);

        usernameField = BasicForm.createUsernameField(this);
        passwordField = BasicForm.createPasswordField(this, false);
        // Captures the section that is currently open, which holds the username and password
        // fields, so updateVisibility can later toggle its padding style.
        layout = getCurrentLayout();
        // The second argument is true only when creating a user; the holder's own 2FA controls are
        // hidden because this form binds its own 2FA boxes below.
        authSettingsPanel = new ChangePasswordHolder(true, getMode() == EditorDialog.Mode.CREATE, false, ChangePasswordHolder.TwoFactorMode.HIDE, this, Validator.alwaysPass());
        endSection();

        bindField(mustChangePasswordBox = createMustChangePasswordBox(),
                User::isMustChangePassword, (u, v) -> u.setMustChangePassword(v));

        // When 2FA is off, reset2faBox and exemptFrom2faBox stay null, which is why
        // updateVisibility checks them for null.
        if (TorrenexApp.getInstance().getSettings().isUse2fa()) {
            // 2FA not available if not configured!
            if (getMode() == EditorDialog.Mode.EDIT) {
                // Do not allow resetting 2fa on create
                bindField(reset2faBox = createReset2faBox(),
                        User::isReset2fa, (u, v) -> u.setReset2fa(v));
            }

            bindField(exemptFrom2faBox = createExemptFrom2faBox(),
                    User::isExemptFrom2fa, (u, v) -> u.setExemptFrom2fa(v));
        }
        startSection();
        restartSection(true);

        // The select receives the bean id; its change listener is attached in customizeFooter,
        // after groupsPanel exists.
        bindField(accessLevelField = BasicForm.createAccessLevelSelect(ACCESS_LEVEL, getBean().getId()),
                User::getAccessLevel, User::setAccessLevel);
    }

    @Override
    protected boolean isEditable() {
        // Forms are read-only while the application runs in evaluation mode.
        return !TorrenexApp.getInstance().isEvaluation();
    }

    @Override
    protected void loadBean() {
        // The superclass fills the fields from the bean first, so updateVisibility reads the
        // loaded user type.
        super.loadBean();
        updateVisibility();
    }

    private EnumSelect<UserType> createUserTypeField() {
        final EnumSelect<UserType> userTypeSelect = FieldFactory.createEnumSelect(USER_TYPE, "Type", UserType.class);
        // The intersection cast makes the method-reference listener Serializable, as Vaadin may
        // serialize session state.
        userTypeSelect.addValueChangeListener((HasValue.ValueChangeListener & Serializable) this::onUserTypeChanged);
        return userTypeSelect;
    }

    @NotNull
    private TextField createLdapDnField() {
        TextField ldapDnField = createTextField(LDAP_DN, "LDAP user DN", "Please enter a DN for the user");
        addCompanion(ldapDnField, new InfoLabel("A valid LDAP server configuration is required." +
                "<br><br>Instead of specifying DNs for each user, you can also configure automatic user mapping in the LDAP server configuration."));
        return ldapDnField;
    }


    @NotNull
    private CheckBox createMustChangePasswordBox() {
        return createCheckBox(MUST_CHANGE_PASSWORD, "Must change password on next login");
    }

    @NotNull
    private CheckBox createReset2faBox() {
        return createCheckBox(RESET_2FA, "Reset 2FA on next login (allows next login without 2FA)");
    }

    @NotNull
    private CheckBox createExemptFrom2faBox() {
        return createCheckBox(EXEMPT_FROM_2FA, "Exempt from 2FA");
    }

    private void updateVisibility() {
        UserType type = userTypeField.getValue();
        // Any type other than LOCAL, null included, hides the local-login fields. For LDAP,
        // username, password and must-change are hidden, the DN field is shown and the layout gets
        // the no-bottom-padding style.
        boolean local = type == UserType.LOCAL;

        if (local) {
            layout.removeStyleName("no-bottom-padding");
        } else {
            layout.addStyleName("no-bottom-padding");
        }
        setFieldVisible(usernameField, local);
        setFieldVisible(passwordField, local);
        authSettingsPanel.setEditable(local);
        setFieldVisible(mustChangePasswordBox, local);
        if (reset2faBox != null) {
            setFieldVisible(reset2faBox, local);
        }
        if (exemptFrom2faBox != null) {
            setFieldVisible(exemptFrom2faBox, local);
        }
        setFieldVisible(ldapDnField, type == UserType.LDAP);

        // Also refreshes the auth panel and group state, which depend on the same inputs.
        updateGroupsState();
    }

    @Override
    protected void customizeFooter(VerticalLayout layout) {
        super.customizeFooter(layout);

        // Created only here, so earlier calls to updateGroupsState skip the group panel because it
        // is still null.
        groupsPanel = new AssociatedGroupSelector(getBean(), false);
        layout.addComponent(groupsPanel);
        accessLevelField.addValueChangeListener((HasValue.ValueChangeListener & Serializable) this::onAccessLevelChanged);

        updateGroupsState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets the group selector clean up once the form leaves the UI.
        groupsPanel.cleanUp();
    }

    private void updateGroupsState() {
        // Refreshed on every type or access-level change, and once when the footer is built.
        authSettingsPanel.updateVisibility();
        if (groupsPanel != null) {
            // Group selection is irrelevant when the access level covers all groups
            groupsPanel.setEnabled(!accessLevelField.getValue().isAllGroups());
        }
    }

    @Override
    public String getWidth() {
        // Fixed dialog width in CSS em units.
        return "40em";
    }

    private void onAccessLevelChanged(HasValue.ValueChangeEvent event) {
        updateGroupsState();
    }

    private void onUserTypeChanged(HasValue.ValueChangeEvent event) {
        // Values set in code during loading are ignored here because loadBean already calls
        // updateVisibility itself.
        if (event.isUserOriginated()) {
            updateVisibility();
        }
    }
}
