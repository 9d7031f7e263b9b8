/*
 * Lists users in a table with login, name, email, access level and last-login columns, and edits
 * each one through a UserForm. loadItems fetches the editable users, while loadActiveUsers fills
 * usersById from getAllUsers. A user found in that map is styled "active", shows its cached last
 * login and cannot be removed. configureColumns and refreshTriggered both reload the map;
 * refreshTriggered also redraws the last-login column. Creating users from this table is disabled.
 */
package com.torrenex.web.config.user;

import com.ejt.framework.util.HtmlUtil;
import com.ejt.framework.util.Owner;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.user.User;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.refresh.RefreshListener;
import com.torrenex.web.common.selector.editor.Selector;
import com.torrenex.web.common.selector.table.ContainerTableSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.vaadin.data.Property;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.CredentialException;

public class UserSelector extends ContainerTableSelector implements RefreshListener {
	public static final String USER_SELECTOR_NAME = "userSelector";
	/**
	 * Users keyed by id from the latest getAllUsers call; it stays null until configureColumns
	 * first runs loadActiveUsers.
	 */
	private Map<Long, User> usersById;

	public UserSelector(GeneralSettingsTab tab) {
		initialize();
		attachTo((Owner) tab);
	}

	@Override
	public String getSettingsKey() {
		return "users";
	}

	@Override
	protected String getSortColumn() {
		return "loginName";
	}

	@Override
	public Class<User> getBeanType() {
		return User.class;
	}

	@Override
	public String getSelectorName() {
		return USER_SELECTOR_NAME;
	}

	@Override
	protected Collection<? extends User> loadItems() throws RemoteException {
		return getAppContext().getService().getUsers();
	}

	@Override
	protected void saveSelection(List items) throws RemoteException {
		try {
			// Only the users changed in the editor are sent, through savePasswords.
			getAppContext().getService().savePasswords(getChangedUsers());
		} catch (CredentialException e) {
			// A credential failure is shown as an error notification instead of being thrown; a
			// RemoteException still propagates.
			Notification.show("There was an error while saving passwords.", e.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
	}

	@Override
	public String getItemName(boolean plural) {
		return plural ? "users" : "user";
	}

	protected void configureColumns(SelectorHtmlTable<User> table) {
		super.configureColumns(table);
		table.setColumnHeader("loginName", "User Name");
		table.setColumnHeader("fullName", "Full Name");
		table.setColumnHeader("email", "Email");
		table.setColumnHeader("accessLevel", "Access Level");
		table.setColumnHeader("lastLogin", "Last Login");
		table.setHtmlColumn("lastLogin", true);
		table.setColumnWidth("loginName", 150);
		table.setColumnWidth("fullName", 250);
		table.setColumnWidth("email", 250);
		table.setColumnWidth("accessLevel", 100);
		table.setVisibleColumns("loginName", "fullName", "email", "accessLevel", "lastLogin");
		// Loaded here so that usersById exists before cells are styled or formatted.
		loadActiveUsers();
	}

	protected String getCellStyle(User bean, String propertyId) {
		if ("lastLogin".equals(propertyId)) {
			// A user in the map is "active"; otherwise a null last login gives
			// "inactive-disabled", and any other value gives "inactive".
			if (usersById.containsKey(bean.getId())) {
				return "active";
			} else if (bean.getLastLogin() == null) {
				return "inactive-disabled";
			} else {
				return "inactive";
			}
		} else {
			return super.getCellStyle(bean, propertyId);
		}
	}

	public String formatCell(User user, String propertyId, Property property) {
		if ("lastLogin".equals(propertyId)) {
			// The icon HTML is prepended to the escaped text, which is why lastLogin is set as an
			// HTML column.
			return Icons.USER.getHtml() + HtmlUtil.escapeHtml(getLastLoginText(user, property));
		} else {
			return super.formatCell(user, propertyId, property);
		}
	}

	private String getLastLoginText(User user, Property property) {
		User cachedUser = usersById.get(user.getId());
		Date date;
		// Prefers the cached user's last login, which refreshTriggered keeps current, over the
		// value loaded into the table.
		if (cachedUser != null) {
			date = cachedUser.getLastLogin();
		} else {
			date = (Date) property.getValue();
		}
		if (date == null) {
			return "[never logged in]";
		} else {
			return formatDate(date);
		}
	}

	protected User createNewBean() {
		User user = new User();
		List<String> groups = Lists.newArrayList();
		// A new user starts with the empty path, the root group shown as "All JVMs", in its group
		// list.
		groups.add("");
		user.setGroupNames(groups);
		return user;
	}

	@Override
	public Selector<User> createItemContainer() {
		return new UserForm();
	}

	protected boolean isRemovable(User bean) {
		Long userId = bean.getId();
		// The logged-in user and any user in usersById cannot be removed; every other user follows
		// the base rule.
		if (getAppContext().getCurrentUser().getId().equals(userId)) {
			return false;
		} else if (usersById.containsKey(userId)) {
			return false;
		} else {
			return super.isRemovable(bean);
		}
	}

	private void loadActiveUsers() {
		if (usersById == null) {
			usersById = new HashMap<Long, User>();
		}
		try {
			// Cleared before refilling so that users no longer returned drop out; on
			// RemoteException the map is left empty or partly filled and the error is logged.
			usersById.clear();
			for (User user : getAppContext().getService().getAllUsers()) {
				usersById.put(user.getId(), user);
			}
		} catch (RemoteException e) {
			WebApplication.logError(e);
		}
	}

	@Override
	public void refreshTriggered() {
		loadActiveUsers();
		refreshColumn("lastLogin");
	}

	@Override
	protected boolean isCreateAllowed() {
		return false;
	}

	@Override
	protected void configureColumns(Table table) {
		// Bridges the generic overrides below to their User-typed overloads by casting.
		configureColumns((SelectorHtmlTable<User>) table);
	}

	@Override
	public String formatCell(Bean bean, String propertyId, Property property) {
		return formatCell((User) bean, propertyId, property);
	}

	@Override
	protected String getCellStyle(Bean bean, String propertyId) {
		return getCellStyle((User) bean, propertyId);
	}

	@Override
	protected boolean isRemovable(Bean bean) {
		return isRemovable((User) bean);
	}
}
