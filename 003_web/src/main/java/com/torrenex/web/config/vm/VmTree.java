/*
 * Tree of JVM groups and JVMs under an expanded "All JVMs" root node, built from '/'-separated
 * hierarchy paths. Pooled JVMs get their name appended to the path so that each becomes its own
 * node. Inner and group nodes are PlainNodes carrying the VM. The name column is rendered as a
 * type icon followed by the HTML-escaped name.
 */
package com.torrenex.web.config.vm;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.torrenex.web.tree.PlainNode;
import com.ejt.framework.util.HtmlUtil;
import com.vaadin.data.Property;

import java.util.List;

public class VmTree extends HierarchyTreeTable
{
	private List<VM> vms;

	public VmTree(List<VM> vms)
	{
		this.vms = vms;
		setupTable();
	}
	
	@Override
	protected void setupColumns()
	{
		super.setupColumns();
		setVisibleColumns(NAME_PROPERTY);
	}

	@Override
	protected void populate()
	{
		for (VM vm: vms)
		{
			String path;
			if (vm.getType() == VmType.POOLED)
			{
				// Other types use the hierarchy path alone as the node path.
				path = vm.getHierarchyPath() + vm.getName();
			}
			else
			{
				path = vm.getHierarchyPath();
			}
			addNode(path, 1, vm);
		}
	}
	
	@Override
	protected void setupTable()
	{
		super.setupTable();
		// The root is expanded only after the base class has set the table up.
		expandRoot();
	}

	@Override
	protected String getNameHeader()
	{
		return "Groups And JVMs";
	}

	@Override
	public char getPathSeparator()
	{
		return '/';
	}
	
	@Override
	protected String getRootLabel()
	{
		return "All JVMs";
	}
	
	@Override
	protected boolean hasRootNode()
	{
		return true;
	}

	@Override
	protected HierarchyNode createNode(String name, Object memento, boolean allowsChildren)
	{
		VM vm = (VM) memento;
		// Leaf nodes that are not VM groups are created by the base class
		if (allowsChildren || vm.getType() == VmType.GROUP)
		{
			return new PlainNode(name, vm);
		}
		else
		{
			return super.createNode(name, memento, allowsChildren);
		}
	}
	
	@Override
	protected String formatPropertyValue(Object itemId, Object propertyId, Property property)
	{
		if (NAME_PROPERTY.equals(propertyId))
		{
			StringBuilder html = new StringBuilder();
			VM vm = (VM) ((HierarchyNode) itemId).getMemento();
			// The root node has no VM object
			VmIcon.appendIcon(html, vm != null ? vm.getType() : VmType.GROUP);
			Object value = property.getValue();
			if (value != null)
			{
				// The name is escaped so that markup characters in it display as text.
				HtmlUtil.appendEscaped(html, value.toString());
			}
			return html.toString();
		}
		else
		{
			return super.formatPropertyValue(itemId, propertyId, property);
		}
	}
}
