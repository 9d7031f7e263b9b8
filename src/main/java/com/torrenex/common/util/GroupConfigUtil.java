package com.torrenex.common.util;

import com.torrenex.common.config.GroupConfigs;
import com.torrenex.core.access.GroupLookup;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.Collection;

/**
 * The group lookups under the names of the user forms.
 */
public final class GroupConfigUtil {
	private GroupConfigUtil() {
	}

	public static GroupConfig findByName(String name, Collection<? extends GroupConfig> groups) {
		return GroupConfigs.findByName(name, groups);
	}

	public static GroupConfig findByIdentifier(VmIdentifier identifier, Collection<? extends GroupConfig> groups) {
		return GroupLookup.findGroup(identifier, groups);
	}

	public static GroupConfig findGroup(String name, Collection<? extends GroupConfig> groups) {
		return GroupLookup.findGroup(name, groups);
	}

	public static GroupConfig findGroup(VmIdentifier identifier, Collection<? extends GroupConfig> groups) {
		return GroupLookup.findGroup(identifier, groups);
	}
}
