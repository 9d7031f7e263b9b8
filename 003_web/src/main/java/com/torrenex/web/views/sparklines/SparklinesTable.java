/*
 * Tree table with one row per sparkline: an expanding telemetry name column and a sparkline value
 * column, with sorting disabled. Each setData call builds a fresh root from the given data. After
 * markReset, the next call rebuilds with that root instead of setting it, then clears the flag so
 * later calls go back to setRoot.
 */
package com.torrenex.web.views.sparklines;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.web.table.tree.RootNode;
import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.views.common.SparklineFactory;

import java.util.Collection;

public class SparklinesTable extends TreeTable {
	public static final String TABLE_ID = "sparklinesTreeTable";

	// Set when the sparkline types changed; the next data update then
	// rebuilds the table instead of only updating it
	private boolean resetPending;

	public SparklinesTable() {
		configure();
	}
	
	@Override
	protected String getTableId() {
		return TABLE_ID;
	}

	@Override
	protected void configure() {
		super.configure();
		addStyleName("vertically-centered");
		setSortEnabled(false);
	}
	
	protected SparklineColumns newSchema() {
		return new SparklineColumns();
	}

	@Override
	protected void addColumns() {
		addExpandingColumn(SparklineRow.NAME_COLUMN, "Telemetry Name", 1f);
		addColumn(SparklineRow.SPARKLINE_COLUMN, "Value", true);
		
		// The sparkline column gets a prototype component from SparklineFactory.
		setPrototype(SparklineRow.SPARKLINE_COLUMN, SparklineFactory.createPrototype());
	}

	@Override
	protected Object getParentColumn() {
		return SparklineRow.PATH_COLUMN;
	}

	/**
	 * An empty collection yields a root with no rows.
	 */
	public void setData(Collection<SparkLineData> data) {
		RootNode root = new RootNode(getSchema());
		for (SparkLineData sl: data) {
			root.addChild(new SparklineRow(sl));
		}
		// SparklinesView.setTypes calls markReset before asking its parent to update, so the first
		// data for a new set of types takes the rebuild path.
		if (resetPending) {
			rebuildRoot(root, true);
			resetPending = false;
		} else {
			setRoot(root);
		}
	}
	
	public void markReset() {
		resetPending = true;
	}

	@Override
	protected TreeContainer createSchema() {
		return newSchema();
	}

}
