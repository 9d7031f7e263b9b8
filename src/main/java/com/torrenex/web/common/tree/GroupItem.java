package com.torrenex.web.common.tree;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;

/**
 * A group node of a VM tree; a folder that no recorded group stands for is the group at its path,
 * the root the group of all VMs.
 */
public class GroupItem extends MethodItem {

	private final String path;

	public GroupItem(String path, Object identifier) {
		super(path, identifier);
		this.path = path;
	}

	@Override
	public Object getObject() {
		Object vm = super.getObject();
		if (vm == null) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			return new VM(name, path.isEmpty() ? "" : path + "/", VmType.GROUP);
		}
		return vm;
	}
}
