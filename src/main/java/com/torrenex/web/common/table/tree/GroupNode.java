package com.torrenex.web.common.table.tree;

/**
 * A row that stands for a group of rows.
 */
public interface GroupNode {

	default int getGroupCount() {
		return 0;
	}
}
