package com.torrenex.common.util;

/**
 * Hierarchy paths with '/' as separator, where groups end with a separator: "a/b/" is the group
 * b in a, "a/vm" a VM in a.
 */
public class PathUtil {
	protected PathUtil() {
	}

	/**
	 * The path of the group that holds the given path, null at the top level.
	 */
	public static String getParentPath(String path) {
		if (path == null) {
			return null;
		}
		String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		int index = trimmed.lastIndexOf('/');
		return index < 0 ? null : trimmed.substring(0, index + 1);
	}
}
