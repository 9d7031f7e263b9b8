/*
 * Dialog that shows the given group configs in a multi-select GroupTree and reports the chosen
 * items to the ItemListener, such as AssociatedGroupSelector.selectionPerformed.
 */
package com.torrenex.web.config.user;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.ItemWindow;

import java.util.Collection;

public class GroupSelectorWindow extends ItemWindow {
	private Collection<GroupConfig> groupConfigs;

	public GroupSelectorWindow(ItemListener listener, Collection<GroupConfig> groupConfigs) {
		super(listener);
		// Assigned before buildWindow, since createTree reads this field.
		this.groupConfigs = groupConfigs;
		buildWindow();
	}

	@Override
	protected ItemContainer createTree() {
		return new GroupTree(groupConfigs);
	}

	@Override
	protected String getItemName(boolean plural) {
		return plural ? "groups" : "group";
	}

	@Override
	protected boolean isMultiSelect() {
		return true;
	}
}
