// Stand-in for the maker's parent lookup in an attribute tree.
package com.jprofiler.mbean;

public interface ParentProvider<T> {
	/**
	 * @return null for a top-level node
	 */
	T getParentNode(T item);
}
