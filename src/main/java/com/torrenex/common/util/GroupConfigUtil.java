/*
 * Passes group lookups by name or by VM identifier to GroupLookup, so results and the no-match
 * case are GroupLookup's.
 */
package com.torrenex.common.util;

import com.torrenex.core.access.GroupLookup;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.Collection;

/**
 * Finds group configurations by name or identifier, as GroupLookup does.
 */
public final class GroupConfigUtil {

	/**
	 * Private, as only static methods are used.
	 */
	private GroupConfigUtil() {
	}

	public static GroupConfig findGroup(String groupName, Collection<? extends GroupConfig> groups) {
		return GroupLookup.findGroup(groupName, groups);
	}

	public static GroupConfig findGroup(VmIdentifier identifier, Collection<? extends GroupConfig> groups) {
		return GroupLookup.findGroup(identifier, groups);
	}
}
