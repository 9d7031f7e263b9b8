// Stand-in for the maker's MBean tree row type: a row that takes child rows.
package com.jprofiler.mbean;

public interface TreeItem<T> {
	void addChild(T child);
}
