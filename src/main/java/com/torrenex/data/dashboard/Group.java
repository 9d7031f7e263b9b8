package com.torrenex.data.dashboard;

import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A VM group with data of type T for the group itself, for each of its sub-groups (keyed by their
 * name relative to this group) and for each of its VMs.
 */
public class Group<T> implements Serializable {
	private T data;
	private Map<VmIdentifier, Group<T>> groupChildren = new LinkedHashMap<>();
	private Map<VM, T> vmDataMap = new LinkedHashMap<>();

	public Group() {
	}

	public Group(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public Map<VmIdentifier, Group<T>> getGroupChildren() {
		return groupChildren;
	}

	public Map<VM, T> getVmDataMap() {
		return vmDataMap;
	}

	/**
	 * Finds the sub-group with the given qualified name ("a/b" finds b in a), null if there is none.
	 * This group is the root: the root identifier finds its child of the empty name, if any, else
	 * this group.
	 */
	public Group<T> getQualifiedChildGroup(VmIdentifier identifier) {
		if (identifier.isRoot()) {
			Group<T> root = groupChildren.get(VmIdentifier.ROOT_GROUP_IDENTIFIER);
			return root != null ? root : this;
		}
		Group<T> group = this;
		Group<T> root = groupChildren.get(VmIdentifier.ROOT_GROUP_IDENTIFIER);
		if (root != null) {
			group = root;
		}
		for (String name : identifier.getName().split(String.valueOf(VmIdentifier.SEPARATOR))) {
			group = group.groupChildren.get(new VmIdentifier(name, identifier.getType()));
			if (group == null) {
				return null;
			}
		}
		return group;
	}
}
