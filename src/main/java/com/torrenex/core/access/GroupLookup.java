package com.torrenex.core.access;

import com.torrenex.common.config.GroupConfigs;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.Collection;

/**
 * Finds the group configuration that a user's group access names.
 */
public final class GroupLookup {

	private GroupLookup() {
	}

	/**
	 * The group with the given name (hierarchy path), or null.
	 */
	public static GroupConfig findGroup(String groupName, Collection<? extends GroupConfig> groups) {
		return GroupConfigs.findByName(groupName, groups);
	}

	public static GroupConfig findGroup(VmIdentifier identifier, Collection<? extends GroupConfig> groups) {
		for (GroupConfig group : groups) {
			if (group.getGroupIdentifier().equals(identifier)) {
				return group;
			}
		}
		return null;
	}
}
