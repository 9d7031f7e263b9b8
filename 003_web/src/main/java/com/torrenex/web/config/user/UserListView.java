/*
 * A table of users for the configuration page. Rows come from listUsers, and a separate map,
 * usersById, filled from listAllUsers, drives the "lastLogin" column's text and style and blocks
 * deletion. The map is built during configureColumns and rebuilt by refreshTriggered, which then
 * redraws only that column. Saving sends a password change set to the service. Overloads taking a
 * Bean cast to User and delegate to the User-typed versions.
 */
package com.torrenex.web.config.user;

import com.common.client.util.RefreshSource;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.user.User;
import com.torrenex.web.AppContext;
import com.torrenex.web.application.refresh.RefreshListener;
import com.torrenex.web.config.pages.ConfigPage;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.beantable.AdaptedBeanTable;
import com.torrenex.web.beantable.BeanHtmlTable;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.CredentialException;

/**
 * Table view for {@link User} beans.
 */
public class UserListView extends AdaptedBeanTable implements RefreshListener {

    public static final String SELECTOR_ID = "userSelector";

    /**
     * Null until loadUsers first runs during column setup. The cell and deletion callbacks assume
     * it has been filled by then.
     */
    private Map<Long, User> usersById;

    public UserListView(ConfigPage page) {
        initTable();
        // The page must also implement RefreshSource, or this cast fails.
        setRefreshable((RefreshSource) page);
    }

    @Override
    public String getPageName() {
        return "users";
    }

    @Override
    protected String getIdProperty() {
        return "loginName";
    }

    @Override
    public Class<User> getBeanClass() {
        return User.class;
    }

    @Override
    public String getSelectorId() {
        return SELECTOR_ID;
    }

    @Override
    protected Collection<? extends User> fetchBeans() throws RemoteException {
        // Rows come from listUsers, while the lookup map uses listAllUsers.
        return getAppContext().getService().listUsers();
    }

    @Override
    protected void saveItems(List items) throws RemoteException {

        try {
            // Saving goes through savePasswords with the change set from buildChangeSet.
            getAppContext().getService().savePasswords(buildChangeSet());
        } catch (CredentialException e) {
            // A credential failure is shown as an error notification and not rethrown, so the
            // caller sees the save as finished.
            Notification.show("There was an error while saving passwords.", e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }

    }

    @Override
    public String getEntityName(boolean plural) {
        return plural ? "users" : "user";
    }

    protected void configureColumns(final BeanHtmlTable<User> table) {
        super.configureColumns(table);

        // assign column headers
        table.setColumnHeader("loginName", "User Name");
        table.setColumnHeader("fullName", "Full Name");
        table.setColumnHeader("email", "Email");
        table.setColumnHeader("accessLevel", "Access Level");
        table.setColumnHeader("lastLogin", "Last Login");
        table.setColumnWidth("loginName", 150);
        table.setColumnWidth("fullName", 250);
        table.setColumnWidth("email", 250);
        table.setColumnWidth("accessLevel", 100);
        // Only these five columns are shown, in this order. "lastLogin" keeps the default width.
        table.setVisibleColumns("loginName", "fullName", "email", "accessLevel", "lastLogin");

        // load user status values
        loadUsers();
    }

    protected String getCellStyle(final User user, String propertyId) {
        if ("lastLogin".equals(propertyId)) {
            // For example, a user in the map gets "active", one missing from the map with no last
            // login gets "inactive-disabled", and any other user gets "inactive".
            if (usersById.containsKey(user.getId())) {
                return "active";
            }
            if (user.getLastLogin() == null) {
                return "inactive-disabled";
            }
            return "inactive";
        }
        return super.getCellStyle(user, propertyId);
    }

    public String getCellValue(final User user, final String propertyId, final Property property) {

        if ("lastLogin".equals(propertyId)) {
            final User onlineUser = usersById.get(user.getId());
            // Prefers the map's copy of the user, which is refreshed by refreshTriggered, over the
            // row's own value, which may be older.
            Date lastLogin = onlineUser != null ? onlineUser.getLastLogin() : (Date) property.getValue();
            if (lastLogin == null) {
                return "[never logged in]";
            } else {
                return formatDate(lastLogin);
            }
        }
        return super.getCellValue(user, propertyId, property);
    }

    protected User newUser() {
        User user = new User();
        List groups = Lists.newArrayList();
        // A new user starts with one empty group name in its list.
        groups.add("");
        user.setGroupNames(groups);
        return user;
    }

    @Override
    public BeanForm<User> createFormPanel() {
        return new UserForm();
    }

    protected boolean isDeletable(final User user) {
        final Long id = user.getId();
        // The signed-in user cannot delete their own entry, and users present in the map cannot be
        // deleted either. Other users fall back to the base rules.
        if (getAppContext().getCurrentUser().getId().equals(id)) {
            return false;
        }
        if (usersById.containsKey(id)) {
            return false;
        }
        return super.isDeletable(user);
    }

    private void loadUsers() {
        // Created lazily and then reused, so the callbacks always see the same map instance.
        if (usersById == null) {
            usersById = new HashMap<Long, User>();
        }
        try {
            // Cleared before fetching. If the fetch throws, the map stays empty and every user is
            // styled as inactive.
            usersById.clear();
            for (User user : getAppContext().getService().listAllUsers()) {
                usersById.put(user.getId(), user);
            }
        } catch (RemoteException e) {
            AppContext.showError(e);
        }
    }

    @Override
    public void refreshTriggered() {
        loadUsers();
        // Only the "lastLogin" column is redrawn, since that is the only column that reads the
        // map.
        refreshColumn("lastLogin");
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected Bean getCurrentBean() {
        // Each call returns a fresh user with the default group list, not a shared instance.
        return newUser();
    }

    @Override
    protected void configureTable(Table table) {
        // configureTable and setupComponent both route here, and each call reloads the user map.
        this.configureColumns((BeanHtmlTable<User>) table);
    }

    @Override
    public String getCellValue(Bean bean, String propertyId, Property property) {
        return getCellValue((User) bean, propertyId, property);
    }

    @Override
    protected String getCellStyle(Bean bean, String propertyId) {
        return getCellStyle((User) bean, propertyId);
    }

    @Override
    protected boolean isDeletable(Bean bean) {
        return isDeletable((User) bean);
    }
    
    @Override
    protected void setupComponent(Component component) {
        configureColumns((BeanHtmlTable) component);
    }

}
