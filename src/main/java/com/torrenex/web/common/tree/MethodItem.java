package com.torrenex.web.common.tree;

import java.io.Serializable;

/**
 * A node of an ItemContainer: its path in the tree and the object it stands for. Nodes with the
 * same path are equal.
 */
public class MethodItem implements Serializable {

	private final String path;
	private final Object identifier;

	public MethodItem(String path, Object identifier) {
		this.path = path;
		this.identifier = identifier;
	}

	public Object getIdentifier() {
		return identifier;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MethodItem && path.equals(((MethodItem) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}

	public Object getValue() {
		return identifier;
	}

	public Object getObject() {
		return identifier;
	}

	public Object getData() {
		return identifier;
	}

	public String getName() {
		return path;
	}

	public Object getPayload() {
		return identifier;
	}
}
