/*
 * Dialog panel with a multi-select tree of the given JVM groups, built as a GroupHierarchyTable,
 * whose selection listener is passed on to TreeSelectPanel.
 */
package com.torrenex.web.config.user;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.torrenex.web.tree.SelectionListener;
import com.torrenex.web.tree.TreeSelectPanel;

import java.util.Collection;

public class GroupSelectorWindow extends TreeSelectPanel
{

    private Collection<GroupConfig> groups;

    public GroupSelectorWindow(SelectionListener listener, Collection<GroupConfig> groups)
    {
        super(listener);
        this.groups = groups;
        // groups is assigned before buildLayout, because createTree reads it to build the tree.
        buildLayout();
    }

    @Override
    protected HierarchyTreeTable createTree()
    {
        return new GroupHierarchyTable(groups);
    }

    @Override
    protected String getItemName(boolean plural)
    {
        return plural ? "groups" : "group";
    }

    @Override
    protected boolean isMultiSelect()
    {
        return true;
    }

}
