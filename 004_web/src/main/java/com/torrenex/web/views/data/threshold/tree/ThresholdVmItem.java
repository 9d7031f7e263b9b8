/*
 * A leaf row for one VM in the threshold violation tree, marked with the VM icon and otherwise
 * behaving like ThresholdItem.
 */
package com.torrenex.web.views.data.threshold.tree;

import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.Resource;

public class ThresholdVmItem extends ThresholdItem implements IconProvider {

	public ThresholdVmItem(String name, long count) {
		super(name, count);
	}

	@Override
	public Resource getIcon() {
		return Icons.VM;
	}
}
