package com.torrenex.common.config;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Works with the group configurations, whose hierarchy paths are the group names.
 */
public final class GroupConfigs {

	private GroupConfigs() {
	}

	public static GroupConfig findByName(String name, Collection<? extends GroupConfig> groups) {
		for (GroupConfig group : groups) {
			if (group.getHierarchyPath().equals(name)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Whether the group is one of the given groups or lies below one of them.
	 */
	public static boolean isContainedIn(GroupConfig group, Collection<VmIdentifier> groupIdentifiers) {
		String path = group.getHierarchyPath();
		for (VmIdentifier identifier : groupIdentifiers) {
			String name = identifier.getName();
			if (identifier.isRoot() || identifier.equals(group.getGroupIdentifier())
					|| path.startsWith(name + group.getHierarchySeparatorChar())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sorts parents before their children, and siblings by name.
	 */
	public static void sortHierarchically(List<GroupConfig> groups) {
		groups.sort(Comparator.comparing(group -> group.getHierarchyPath().replace(group.getHierarchySeparatorChar(), '\0')));
	}

	/**
	 * A file name for the group's path: characters that file names can't hold become '_'.
	 */
	public static String toFileName(String hierarchyPath) {
		return hierarchyPath.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * A group name is a non-blank name without the separator.
	 */
	public static boolean isValidGroupName(String name) {
		return name != null && !name.trim().isEmpty() && name.indexOf(GroupConfig.SEPARATOR) < 0;
	}
}
