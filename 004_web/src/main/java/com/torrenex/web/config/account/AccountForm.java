/*
 * Builds a form over the given User: full name and email fields are bound to a BeanItem of that
 * user, and the password components come from a ChangePasswordFields helper that shares the same
 * item. Users whose access level does not cover all groups also get an AssociatedGroupSelector in
 * the footer. On commit the password is applied before the base commit handling runs.
 */
package com.torrenex.web.config.account;

import com.torrenex.data.user.User;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.config.user.AssociatedGroupSelector;
import com.torrenex.web.config.user.ChangePasswordFields;
import com.torrenex.web.config.user.UserFieldFactory;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.VerticalLayout;

public class AccountForm extends AbstractForm<Step> {
	private ChangePasswordFields editForm;
	private User user;
	public AccountForm(Step model, User user) {
		this.user = user;
		setModel(model);
	}

	@Override
	protected Item createItem() {
		BeanItem<User> item = new BeanItem<User>(user);
		// editForm is assigned only here, in EDIT mode and with the same BeanItem, so addFields
		// and onCommitted rely on createItem having run first.
		editForm = new ChangePasswordFields(user, SelectorEvents.SelectionAction.EDIT, true, item, this);
		return item;
	}

	@Override
	protected void addFields() {
		bindField("fullName", UserFieldFactory.createFullNameField());
		bindField("email", UserFieldFactory.createEmailField(false));
		
		editForm.addPasswordComponents();
		editForm.updateFieldsEnabled();
	}
	
	@Override
	protected void layoutFooter(VerticalLayout layout) {
		super.layoutFooter(layout);
		if (!user.getAccessLevel().isAllGroups())
			layout.addComponent(new AssociatedGroupSelector(user,true));
	}
	
	@Override
	public void onCommitted() {
		editForm.applyPassword();
		super.onCommitted();
	}
}
