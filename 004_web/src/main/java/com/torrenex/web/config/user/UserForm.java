/*
 * Edit form for a user, with name, email, password, must-change and access-level fields plus an
 * AssociatedGroupSelector. buildItem creates the ChangePasswordFields first so that addFields can
 * add its components. buildLayout then adds the group selector and ties its enabled state to the
 * chosen access level. commit writes the bound fields, then the password hash, then the group list
 * onto the user.
 */
package com.torrenex.web.config.user;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.User;
import com.torrenex.web.common.selector.editor.Selector;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.torrenex.web.common.widgets.EnumOptions;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

public class UserForm extends Selector<User> {
	private ChangePasswordFields changePasswordFields;
	private AssociatedGroupSelector groupSelector;

	@Override
	protected Item buildItem() {
		Item item = super.buildItem();
		// false leaves out the old-password field; the override also makes "mustChangePassword"
		// required whenever a password change is enabled.
		changePasswordFields = new ChangePasswordFields(getUser(), getSelectionAction(), false, item, this) {
			@Override
			public void updateFieldsEnabled() {
				super.updateFieldsEnabled();
				setRequiredWithError(changePasswordFields.isPasswordChangeEnabled(), "mustChangePassword");
			}
		};
		return item;
	}

	@Override
	protected void addFields() {
		bindField("loginName", UserFieldFactory.createUserNameField(((SelectorMode) getSelectorMode()).getUsers(),
				getUser()));
		bindField("fullName", UserFieldFactory.createFullNameField());
		bindField("email", UserFieldFactory.createEmailField(false));
		// Relies on buildItem having run, since changePasswordFields is created there.
		changePasswordFields.addPasswordComponents();
		bindField("mustChangePassword", createCheckBox("Must change on next login"));
		restartFormSection(true);
		bindField("accessLevel", UserFieldFactory.createAccessLevelField(getUser().getId(), this));
	}

	@Override
	protected void buildLayout(VerticalLayout layout) {
		super.buildLayout(layout);
		groupSelector = new AssociatedGroupSelector(getUser(), false);
		layout.addComponent(groupSelector);
		EnumOptions accessLevel = (EnumOptions) getField("accessLevel");
		accessLevel.setImmediate(true);
		// Re-evaluates the group selector and the required fields each time the access level
		// changes.
		accessLevel.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> updateEnabledState());
		// Called once so the initial state matches the loaded access level.
		updateEnabledState();
	}

	@Override
	public void commit() {
		// Bound fields are committed first; the password hash and group names are then set
		// directly on the user, outside field binding.
		super.commit();
		changePasswordFields.applyPassword();
		groupSelector.applyChanges();
	}

	private void updateEnabledState() {
		changePasswordFields.updateFieldsEnabled();
		// Access levels that cover all groups disable the per-group selector.
		groupSelector.setEnabled(!((AccessLevel) getField("accessLevel").getValue()).isAllGroups());
	}

	@Override
	public String getPreferredWidth() {
		return "40em";
	}
}
