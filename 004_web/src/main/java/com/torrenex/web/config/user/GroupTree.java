/*
 * Tree container that lists each group config by its hierarchy path, split on '/', beneath a
 * selectable "All JVMs" root. addGroups adds every path together with its group identifier. Leaf
 * items become MethodItems that carry a GROUP-type VmIdentifier, which AssociatedGroupSelector
 * resolves back to a group. The path column is rendered as a type icon followed by the escaped
 * path text.
 */
package com.torrenex.web.config.user;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.config.VmType;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.common.vmselect.VmTypeIcon;
import com.vaadin.data.Property;

import java.util.Collection;

public class GroupTree extends ItemContainer {
	private Collection<GroupConfig> groupConfigs;

	public GroupTree(Collection<GroupConfig> groupConfigs) {
		this.groupConfigs = groupConfigs;
		// groupConfigs is assigned before initialize because the tree-building overrides read it.
		initialize();
	}

	@Override
	protected void configureColumns() {
		super.configureColumns();
		setVisibleColumns(PATH_PROPERTY);
	}

	@Override
	protected void addGroups() {
		for (GroupConfig g : groupConfigs) {
			addItem(g.getHierarchyPath(), 1, g.getGroupIdentifier());
		}
	}

	@Override
	protected MethodItem createItem(String itemId, Object parentId, boolean leaf) {
		if (leaf) {
			// Leaves are wrapped with a GROUP-type identifier built from the item id; inner path
			// nodes use the base item.
			return new MethodItem(itemId, new VmIdentifier(itemId, VmType.GROUP));
		} else {
			return super.createItem(itemId, parentId, false);
		}
	}

	@Override
	protected void initialize() {
		super.initialize();
		addRootItems();
	}

	@Override
	protected String getTypeName() {
		return "Group";
	}

	@Override
	public char getSeparator() {
		return '/';
	}

	@Override
	protected boolean isRootSelectable() {
		return true;
	}

	@Override
	protected String getRootName() {
		return "All JVMs";
	}

	@Override
	protected String formatPropertyValue(Object itemId, Object propertyId, Property property) {
		if (PATH_PROPERTY.equals(propertyId)) {
			StringBuilder b = new StringBuilder();
			// Assumes every item id is a MethodItem whose identifier is a VmIdentifier; the icon
			// is chosen by that identifier's type.
			VmTypeIcon.appendIcon(b, ((VmIdentifier) ((MethodItem) itemId).getIdentifier()).getType());
			Object value = property.getValue();
			// A null value produces a cell that contains only the icon.
			if (value != null) {
				HtmlUtil.appendEscaped(b, value.toString());
			}
			return b.toString();
		} else {
			return super.formatPropertyValue(itemId, propertyId, property);
		}
	}
}
