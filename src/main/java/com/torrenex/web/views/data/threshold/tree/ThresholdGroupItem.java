package com.torrenex.web.views.data.threshold.tree;

import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.server.Resource;

/**
 * Group or pool row in the threshold tree: the violations of the VMs below it, summed.
 */
public class ThresholdGroupItem extends ThresholdItem implements IconProvider {

	public ThresholdGroupItem(String name, long count) {
		super(name, count);
	}

	@Override
	public Resource getIcon() {
		return Icons.FOLDER4;
	}
}
