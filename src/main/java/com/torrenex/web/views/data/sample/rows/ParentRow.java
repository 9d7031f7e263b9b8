package com.torrenex.web.views.data.sample.rows;

import com.torrenex.agent.nodes.VmNode;
import com.torrenex.web.views.data.sample.items.SampleItem;

/**
 * A row of probe data: a name (e.g. a statement) with its time, its number of samples and the VM
 * it was recorded in; "[local]" for this machine.
 */
@SuppressWarnings("serial")
public class ParentRow extends SampleItem {

	private final long count;
	private final String vm;

	protected ParentRow(VmNode node, String label, String vm) {
		super(label, node.getTime());
		this.count = node.getSampleCount();
		this.vm = vm == null ? "[local]" : vm;
	}

	@Override
	public Object getProperty(Object propertyId) {
		if ("count".equals(propertyId)) {
			return count;
		}
		if ("vm".equals(propertyId)) {
			return vm;
		}
		return super.getProperty(propertyId);
	}
}
