/*
 * Tree table of JVM groups under a root labelled All JVMs, with one name column whose cells show a
 * VM type icon before the escaped name. populate adds a node for each group's hierarchy path. Leaf
 * nodes carry a VmIdentifier of type GROUP, which formatPropertyValue reads to choose the icon.
 */
package com.torrenex.web.config.user;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.config.VmType;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.config.vm.VmIcon;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.vaadin.data.Property;

import java.util.Collection;

public class GroupHierarchyTable extends HierarchyTreeTable
{

    private Collection<GroupConfig> groups;

    public GroupHierarchyTable(Collection<GroupConfig> groups)
    {
        // groups must be set before setupTable, so that populate never iterates a null collection.
        this.groups = groups;
        setupTable();
    }

    @Override
    protected void setupColumns()
    {
        super.setupColumns();
        setVisibleColumns(new Object[] { NAME_PROPERTY });
    }

    @Override
    protected void populate()
    {
        for (GroupConfig group : groups)
            addNode(group.getHierarchyPath(), 1, group.getGroupIdentifier());
    }

    @Override
    protected HierarchyNode createNode(String name, Object memento, boolean leaf)
    {
        // The memento passed in is not used for leaves; the VmIdentifier is built from the node
        // name.
        if (leaf)
            return new HierarchyNode(name, new VmIdentifier(name, VmType.GROUP));
        return super.createNode(name, memento, leaf);
    }

    @Override
    protected void setupTable()
    {
        super.setupTable();
        setupRootNodes();
    }

    @Override
    protected String getNameHeader()
    {
        return "Group";
    }

    @Override
    public char getPathSeparator()
    {
        return '/';
    }

    @Override
    protected boolean hasRootNode()
    {
        return true;
    }

    @Override
    protected String getRootLabel()
    {
        return "All JVMs";
    }

    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property property)
    {
        if (NAME_PROPERTY.equals(colId))
        {
            StringBuilder builder = new StringBuilder();
            // Every row reaching this branch must carry a VmIdentifier memento, or the cast fails.
            VmIcon.appendIcon(builder, ((VmIdentifier)((HierarchyNode)rowId).getMemento()).getType());
            Object value = property.getValue();
            // A null value leaves just the icon.
            if (value != null)
                HtmlUtil.appendEscaped(builder, value.toString());
            return builder.toString();
        }
        else
        {
            return super.formatPropertyValue(rowId, colId, property);
        }
    }
}
