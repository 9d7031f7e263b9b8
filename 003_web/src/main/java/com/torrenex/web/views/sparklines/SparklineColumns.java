/*
 * Table schema with two String properties, the name column and the sparkline column, filled by
 * refresh() at construction.
 */
package com.torrenex.web.views.sparklines;

import com.torrenex.web.table.tree.TreeContainer;

public class SparklineColumns extends TreeContainer {

	public SparklineColumns() {
		refresh();
	}
	
	@Override
	protected void populate() {
		addProperty(SparklineRow.NAME_COLUMN, String.class);
		addProperty(SparklineRow.SPARKLINE_COLUMN, String.class);
	}

}
