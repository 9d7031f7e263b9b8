/*
 * Table of the JVM groups a user may access. It is loaded by mapping the user's stored group names
 * to GroupConfig objects from the service, and saved by writing their hierarchy paths back to the
 * user object. New groups are chosen in a GroupSelectorWindow opened from cancelEdit, with this
 * table as its SelectionListener, and onSelectionChanged adds each selected group. The full group
 * list is cached by loadItems for both paths, and read-only mode turns off adding, the form and
 * the row header.
 */
package com.torrenex.web.config.user;

import com.ejt.framework.util.HtmlUtil;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.core.access.GroupLookup;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.user.User;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.AppContext;
import com.torrenex.web.beantable.BeanHtmlTable;
import com.torrenex.web.beantable.SimpleBeanTable;
import com.torrenex.web.config.vm.VmIcon;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.SelectionListener;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Editable bean table for configuring the groups that a specific user has access to
 */
public class UserGroupList extends SimpleBeanTable implements SelectionListener
{

    public static final String ASSOCIATED_GROUP_SELECTOR_ID = "associatedGroupSelector";
    private User user;
    private boolean readOnly;
    /**
     * Set in loadItems; cancelEdit and onSelectionChanged use it, so they depend on items having
     * been loaded.
     */
    private Collection<GroupConfig> groups;

    public UserGroupList(User user, boolean readOnly)
    {
        this.user = user;
        this.readOnly = readOnly;
        setupTable();
    }

    @Override
    protected boolean isCompact()
    {
        return !readOnly;
    }

    @Override
    protected boolean isAddAllowed()
    {
        return !readOnly;
    }

    @Override
    protected boolean isFormVisible()
    {
        return !readOnly;
    }

    @Override
    public void cancelEdit()
    {
        // The edit action of this table opens the group selector instead of a form, passing the
        // cached groups.
        new GroupSelectorWindow(this, groups).showDialog();
    }

    @Override
    public String getSectionId()
    {
        return null;
    }

    @Override
    protected String getSortProperty()
    {
        return "hierarchyPath";
    }

    @Override
    public String getSelectorId()
    {
        return ASSOCIATED_GROUP_SELECTOR_ID;
    }

    @Override
    protected Collection<? extends GroupConfig> loadItems() throws RemoteException
    {
        groups = AppContext.getInstance().getService().getGroups();
        List items = Lists.newArrayList();
        for (String groupName : user.getGroupNames())
        {
            GroupConfig group = GroupLookup.findGroup(groupName, groups);
            // Names with no matching group are dropped from the table. Because saveItems rebuilds
            // the names from the rows, they are also dropped from the user on the next save.
            if (group != null)
                items.add(group);
        }
        return items;
    }

    @Override
    protected void saveItems(List items) throws RemoteException
    {
        List<String> groupNames = Lists.newArrayList();
        for (GroupConfig group : (List<GroupConfig>)items)
            groupNames.add(group.getHierarchyPath());
        // Only the user object is changed here; nothing is sent to the service.
        user.setGroupNames(groupNames);
    }

    @Override
    public Class<GroupConfig> getBeanClass()
    {
        return GroupConfig.class;
    }

    @Override
    public String getEntityName(boolean plural)
    {
        return plural ? "JVM groups" : "JVM group";
    }

    @Override
    public void onSelectionChanged(List<HierarchyNode> selected)
    {
        for (HierarchyNode node : selected)
        {
            GroupConfig group = GroupLookup.findGroup((VmIdentifier)node.getMemento(), groups);
            // Groups already in the table are skipped, so selecting them again adds no duplicate,
            // and nodes with no matching group are ignored.
            if (group != null && !containsBean(group))
                saveBean(group);
        }
    }

    protected void configureColumns(BeanHtmlTable<GroupConfig> table)
    {
        super.configureColumns(table);
        table.setVisibleColumns(new Object[] { "hierarchyPath" });
        table.setColumnHeader("hierarchyPath", "Group");
        table.setHtmlColumn("hierarchyPath", true);
        if (readOnly)
            table.setRowHeaderMode(Table.RowHeaderMode.HIDDEN);
    }

    @Override
    protected void addFooterComponents(VerticalLayout layout)
    {
        super.addFooterComponents(layout);
        layout.setMargin(false);
        // The footer hook is also used to size the table to 20ex and give it its caption.
        setHeight("20ex");
        setCaption("Access rights for JVM groups:");
    }

    public String getCellValue(GroupConfig item, String propertyId, Property property)
    {
        if ("hierarchyPath".equals(propertyId))
        {
            StringBuilder builder = new StringBuilder();
            VmIcon.appendIcon(builder, item.getGroupType());
            // The path goes through HtmlUtil.appendEscaped because this column renders HTML.
            HtmlUtil.appendEscaped(builder, getDisplayPath(item));
            return builder.toString();
        }
        return super.getCellValue(item, propertyId, property);
    }

    private String getDisplayPath(GroupConfig item)
    {
        String groupName = item.getHierarchyPath();
        // The empty path is shown as All JVMs, the same label GroupHierarchyTable gives its root.
        if (groupName.isEmpty())
            return "All JVMs";
        return groupName;
    }

    @Override
    protected void configureTable2(Table table)
    {
        // Both table setup hooks route to configureColumns.
        configureColumns((BeanHtmlTable<GroupConfig>)table);
    }

    @Override
    public String getCellValue(Bean item, String propertyId, Property property)
    {
        return getCellValue((GroupConfig)item, propertyId, property);
    }

    @Override
    protected void setupComponent(Component component)
    {
        configureColumns((BeanHtmlTable<GroupConfig>)component);
    }

}
