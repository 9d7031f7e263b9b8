/*
 * Shows and edits a user's associated group configurations as a one-column grid of group paths
 * with type icons. Loading fetches every group config from the service, keeps it in a field, and
 * maps the user's stored group names onto those configs. Saving writes each selected group's
 * hierarchy path back to the user. The add dialog is built from that cached list, and its
 * selection callback adds groups not already shown, so loadItems must run before either one. In
 * read-only mode the add and remove buttons and the grid header rows are left out.
 */
package com.torrenex.web.config.admin.user;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.common.util.GroupConfigUtil;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.user.User;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.chooser.ChooserCallback;
import com.torrenex.web.common.chooser.ChooserItem;
import com.torrenex.web.common.selector.grid.GridSelector;
import com.torrenex.web.common.selector.grid.SelectorGrid;
import com.torrenex.web.config.common.html.GroupTypeHtml;
import com.vaadin.ui.Grid;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.renderers.HtmlRenderer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssociatedGroupSelector extends GridSelector<GroupConfig> implements ChooserCallback
{
    public static final String ASSOCIATED_GROUP_SELECTOR = "associatedGroupSelector";

    private User user;

    private boolean readOnly;

    /**
     * Every group config from the last loadItems call; it stays null until that call.
     */
    private Collection<GroupConfig> groupConfigs;

    private Grid.Column<GroupConfig, String> groupColumn;

    public AssociatedGroupSelector(User user, boolean readOnly)
    {
        this.user = user;
        this.readOnly = readOnly;

        initComponents();
    }

    @Override
    protected boolean showAddButton()
    {
        return readOnly == false;
    }

    @Override
    protected boolean showRemoveButton()
    {
        return readOnly == false;
    }

    @Override
    protected boolean showRemoveAllButton()
    {
        return readOnly == false;
    }

    @Override
    public void showAddDialog()
    {
        new AssociatedGroupDialog(this, groupConfigs).open();
    }

    @Override
    protected Grid.Column<GroupConfig, ?> getMainColumn()
    {
        return groupColumn;
    }

    @Override
    public String getSelectorId()
    {
        return ASSOCIATED_GROUP_SELECTOR;
    }

    @Override
    protected Collection<? extends GroupConfig> loadItems() throws RemoteException
    {
        groupConfigs = TorrenexApp.getInstance().getService().getGroupConfigs();

        List<GroupConfig> result = new ArrayList<>();
        // Names with no matching config are dropped. For example, a user holding names A and B
        // where only A exists gets one row.
        for (String groupName : user.getGroupNames())
        {
            GroupConfig groupConfig = GroupConfigUtil.findByName(groupName, groupConfigs);
            if (groupConfig != null)
            {
                result.add(groupConfig);
            }
        }
        return result;
    }

    @Override
    protected void saveItems(List<GroupConfig> selected) throws RemoteException
    {
        List<String> groupNames = new ArrayList<>();
        for (GroupConfig groupConfig : selected)
        {
            // The user's whole name list is replaced, so removing every row leaves an empty list.
            groupNames.add(groupConfig.getHierarchyPath());
        }
        user.setGroupNames(groupNames);
    }

    @Override
    public Class<GroupConfig> getItemClass()
    {
        return GroupConfig.class;
    }

    @Override
    public String getItemName(boolean plural)
    {
        return plural ? "JVM groups" : "JVM group";
    }

    @Override
    public void selectionPerformed(List<ChooserItem> selection)
    {
        for (ChooserItem gridSelection : selection)
        {
            // Chooser identifiers are cast to VmIdentifier and resolved against the cached list.
            // Unresolved items and groups already in the grid are skipped, so picking a group
            // twice adds no duplicate.
            GroupConfig groupConfig = GroupConfigUtil.findByIdentifier((VmIdentifier)gridSelection.getIdentifier(), groupConfigs);
            if (groupConfig != null && containsItem(groupConfig) == false)
            {
                addItem(groupConfig);
            }
        }
    }

    @Override
    protected void configureGrid(SelectorGrid<GroupConfig> grid)
    {
        super.configureGrid(grid);

        groupColumn = grid.addColumn(o -> getHierarchyPathHtml(o), new HtmlRenderer()).setCaption("Group").setExpandRatio(1);

        if (readOnly)
        {
            // The count is read once and index 0 is removed on each pass, because each removal
            // shifts the remaining rows up; with two header rows, both are removed.
            for (int i = 0, size = grid.getHeaderRowCount(); i < size; ++i)
            {
                // Remove all header rows.
                grid.removeHeaderRow(0);
            }
        }
    }

    private String getHierarchyPathHtml(GroupConfig groupConfig)
    {
        StringBuilder builder = new StringBuilder();

        GroupTypeHtml.appendIcon(builder, groupConfig.getGroupType());

        // The path is escaped because the column uses an HTML renderer; only the icon markup goes
        // in unescaped. An empty path is displayed as "All JVMs".
        HtmlUtil.appendEscaped(builder, getDisplayPath(groupConfig));

        return builder.toString();
    }

    @Override
    protected void configureContent(VerticalLayout form)
    {
        super.configureContent(form);

        form.setMargin(false);

        setHeight("22ex");

        setCaption("Access rights for JVM groups:");
    }

    private String getDisplayPath(GroupConfig groupConfig)
    {
        String hierarchyPath = groupConfig.getHierarchyPath();
        return hierarchyPath.isEmpty() ? "All JVMs" : hierarchyPath;
    }
}
