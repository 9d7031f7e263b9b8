/*
 * Group row whose VM count is the sum of its children's counts. It recurses through nested groups
 * down to single VMs, which each count 1. That total also serves as its sort key. The root group
 * is labelled "All JVMs"; every other group shows its HTML-escaped name.
 */
package com.torrenex.web.views.vms.tree;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.web.common.table.tree.GroupNode;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.views.vms.VmTreeTable;

public class GroupItem extends AbstractVmItem implements GroupNode {
	
	public GroupItem(VmDataHolder node, VmTreeTable table) {
		super(node, table);
	}
	
	@Override
	public long getSortKey() {
		return getVmCount();
	}

	@Override
	public int getVmCount() {
		int total = 0;
		for (SampleRow child: getChildren()) {
			total += ((AbstractVmItem)child).getVmCount();
		}
		return total;
	}
	
	@Override
	public String getLabel() {
		if (getHolder().getVm().getQualifiedIdentifier().isRoot()) {
			return "All JVMs";
		}
		else {
			return HtmlUtil.escape(getName(), false, false);
		}
	}
	
	@Override
	protected String getStatusText() {
		return "<b>" + getVmCount() + "</b> JVMs";
	}

	@Override
	public int getSortOrder() {
		return -1;
	}
}
