package com.torrenex.web.common.table.tree;

/**
 * A named row of a row tree; rows of different kinds have different id prefixes.
 */
@SuppressWarnings("serial")
public abstract class AbstractTreeNode extends SampleRow {

	private String name;

	protected AbstractTreeNode(String name) {
		this.name = name;
	}

	protected abstract String getIdPrefix();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getIdPrefix() + name;
	}
}
