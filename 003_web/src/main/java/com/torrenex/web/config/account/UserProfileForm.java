/*
 * Form behind the account dialog that binds a User bean's full name and email, hands password
 * editing to a PasswordSection sharing the same bean item, and lists the user's groups unless
 * their access level covers all groups. The bean item and the password section are both created in
 * createItem, and buildFields and afterCommit then use that section.
 */
package com.torrenex.web.config.account;

import com.torrenex.data.user.User;
import com.torrenex.web.config.user.PasswordSection;
import com.torrenex.web.config.user.UserFields;
import com.torrenex.web.config.user.UserGroupList;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.VerticalLayout;

public class UserProfileForm extends AbstractForm<FormListener> {
	private User user;
	private PasswordSection editor;

	public UserProfileForm (FormListener formListener, User user) {
		this.user = user;
		setListener(formListener);
	}
	
	@Override
	protected Item createItem () {
		BeanItem<User> beanItem = new BeanItem<User>(user);
		// The section is created here rather than in the constructor because it needs the bean
		// item; buildFields relies on createItem having run first, or editor would still be null.
		editor = new PasswordSection(user, CrudView.Mode.EDIT, true, beanItem, this);
		return beanItem;
	}

	@Override
	protected void buildFields () {
		bindField("fullName", UserFields.createFullNameField());
		bindField("email", UserFields.createEmailField(false));
		editor.buildFields();
		editor.togglePasswordFields();
	}
	
	@Override
	protected void addExtraComponents(VerticalLayout verticalLayout) {
		super.addExtraComponents(verticalLayout);
		
		// A user whose access level covers all groups gets no group list.
		if (!user.getAccessLevel().isAllGroups()) {
			verticalLayout.addComponent(new UserGroupList(user, true));
		}
	}
	
	@Override
	public void afterCommit () {
		// The password section saves on its own, apart from the bean binding, and does so before
		// the parent's afterCommit step.
		editor.savePassword();
		super.afterCommit();
	}
	
}
