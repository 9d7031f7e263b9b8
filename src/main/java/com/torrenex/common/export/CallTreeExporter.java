/*
 * Flattens a call tree into export rows in pre-order, each node followed by its descendants. The
 * root's children are level 0.
 */
package com.torrenex.common.export;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.common.export.base.Exporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Exports a call tree depth-first, one row per node with its depth below the root.
 */
public class CallTreeExporter extends Exporter {
	private final CallTreeNode tree;

	public CallTreeExporter(String id, CallTreeNode tree) {
		super(id);
		this.tree = tree;
	}

	@Override
	protected List<String> getColumns() {
		return Arrays.asList("level", "name", "line", "time", "description");
	}

	@Override
	protected List<Object[]> getRows() {
		List<Object[]> rows = new ArrayList<>();
		if (tree != null) {
			addRows(tree, 0, rows);
		}
		return rows;
	}

	/**
	 * The root passed in gets no row, only its descendants do. A line number of 0 or less is
	 * written as an empty cell.
	 */
	private void addRows(CallTreeNode parent, int level, List<Object[]> rows) {
		for (CallTreeNode node : parent.children()) {
			rows.add(new Object[] {level, node.getName(), node.getLineNumber() > 0 ? node.getLineNumber() : null, node.getTime(), node.getDescription()});
			addRows(node, level + 1, rows);
		}
	}
}
