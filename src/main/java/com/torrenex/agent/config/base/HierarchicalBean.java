package com.torrenex.agent.config.base;

/**
 * A bean that has a place in a tree, given by its hierarchy path: the names from the top down,
 * joined by the separator char, e.g. "backend/pool1". The empty path is the root.
 */
public abstract class HierarchicalBean extends AbstractXmlBean {

	public static final char SEPARATOR = '/';

	private String hierarchyPath = "";

	public String getHierarchyPath() {
		return hierarchyPath;
	}

	public void setHierarchyPath(String hierarchyPath) {
		this.hierarchyPath = changed("hierarchyPath", this.hierarchyPath, hierarchyPath);
	}

	public char getHierarchySeparatorChar() {
		return SEPARATOR;
	}
}
