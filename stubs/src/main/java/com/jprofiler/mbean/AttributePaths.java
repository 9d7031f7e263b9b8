// Stand-in for the maker's attribute path helper: the path of a node in an attribute tree and whether it can be recorded.
package com.jprofiler.mbean;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class AttributePaths {

	public static final String SEPARATOR = "/";

	private static final List<OpenType<?>> NUMERIC_TYPES = Arrays.asList(SimpleType.BYTE, SimpleType.SHORT, SimpleType.INTEGER,
			SimpleType.LONG, SimpleType.FLOAT, SimpleType.DOUBLE, SimpleType.BIGINTEGER, SimpleType.BIGDECIMAL);

	private AttributePaths() {
	}

	/**
	 * The names from the top-level attribute down to the node, joined with "/".
	 */
	public static <T extends AttributeNode> String getPath(T item, ParentProvider<T> parents) {
		Deque<String> names = new ArrayDeque<>();
		for (T node = item; node != null; node = parents.getParentNode(node)) {
			names.addFirst(node.getName());
		}
		return String.join(SEPARATOR, names);
	}

	/**
	 * @return null if the node is a numeric value whose path can be read back, else the reason
	 */
	public static <T extends AttributeNode> String validatePath(T item, ParentProvider<T> parents) {
		for (T node = item; node != null; node = parents.getParentNode(node)) {
			if (node.getName().contains(SEPARATOR)) {
				return "The name \"" + node.getName() + "\" contains \"" + SEPARATOR + "\" and cannot be part of a path.";
			}
		}
		OpenType<?> type = item.getOpenType();
		boolean numeric = type != null ? NUMERIC_TYPES.contains(type) : item.getValue() instanceof Number;
		return numeric ? null : "\"" + item.getName() + "\" is not a numeric value. Please select a numeric value.";
	}
}
