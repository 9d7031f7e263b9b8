package com.torrenex.web.common.table.tree;

/**
 * The rows that a table shows: the invisible root whose children are the rows of the top level.
 */
@SuppressWarnings("serial")
public class RowCollection extends SampleRow {

	public RowCollection(SampleTable table) {
		attach(table, 0);
	}

	public void add(SampleRow row) {
		addChild(row);
	}

	/**
	 * Scales every row below this one; null leaves the rows as they are.
	 */
	public void setScaler(Scaler scaler) {
		if (scaler != null) {
			applyScaler(this, scaler);
			scaler.finish();
		}
	}

	private void applyScaler(SampleRow parent, Scaler scaler) {
		for (SampleRow row : parent) {
			scaler.apply(row);
			applyScaler(row, scaler);
		}
	}
}
