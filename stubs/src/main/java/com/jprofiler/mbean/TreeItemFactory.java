// Stand-in for the maker's factory through which ObjectNameTreeBuilder creates the MBean tree rows.
package com.jprofiler.mbean;

@SuppressWarnings("rawtypes")
public interface TreeItemFactory {
	TreeItem createRootItem();

	TreeItem createFolderItem(String displayName);

	TreeItem createMBeanItem(String displayName, String objectName);

	/**
	 * @param className the MBean's type, or null
	 */
	String getDisplayText(String className, String name);
}
