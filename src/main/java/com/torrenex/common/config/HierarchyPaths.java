package com.torrenex.common.config;

import com.torrenex.agent.config.base.HierarchicalBean;

/**
 * Works with the hierarchy paths of beans: "a/b" is b below a, the empty path the root, and a
 * path without a separator a child of the root.
 */
public final class HierarchyPaths {

	private HierarchyPaths() {
	}

	/**
	 * The path of the bean's parent: the empty path for a top level bean, null for the root.
	 */
	public static String getParentPath(HierarchicalBean bean) {
		String path = bean.getHierarchyPath();
		if (path.isEmpty()) {
			return null;
		}
		int separator = path.lastIndexOf(bean.getHierarchySeparatorChar());
		return separator < 0 ? "" : path.substring(0, separator);
	}

	/**
	 * The last name of the bean's path.
	 */
	public static String getLocalPath(HierarchicalBean bean) {
		return toDisplayName(bean.getHierarchyPath(), bean.getHierarchySeparatorChar());
	}

	public static String toDisplayName(String path, char separator) {
		return path.substring(path.lastIndexOf(separator) + 1);
	}

	/**
	 * The bean's path when it is moved below the given parent path, keeping its last name.
	 */
	public static String buildChildPath(HierarchicalBean bean, String parentPath) {
		String name = getLocalPath(bean);
		return parentPath == null || parentPath.isEmpty() ? name : parentPath + bean.getHierarchySeparatorChar() + name;
	}

	/**
	 * The bean's path when its last name is replaced by the given name.
	 */
	public static String toHierarchyPath(HierarchicalBean bean, String name) {
		String parentPath = getParentPath(bean);
		return parentPath == null || parentPath.isEmpty() ? name : parentPath + bean.getHierarchySeparatorChar() + name;
	}
}
