/*
 * Turns a telemetry node into a table for the Exporter base. getColumns gives a time column and
 * then one column per line description. getRows builds one row per timestamp and takes each cell
 * by index from that line's value array, so column j+1 and cell j+1 always belong to the same
 * line.
 */
package com.torrenex.core.export;

import com.torrenex.common.export.base.Exporter;
import com.torrenex.data.vmdata.TelemetryNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Exports the lines of a telemetry node: a row per sample time with one column per line. A
 * missing value is left empty.
 */
public class TelemetryExportData extends Exporter {
	private final long[] timestamps;
	private final TelemetryNode node;

	public TelemetryExportData(long[] timestamps, TelemetryNode node) {
		super("telemetry");
		this.timestamps = timestamps == null ? new long[0] : timestamps;
		this.node = node;
	}

	@Override
	protected List<String> getColumns() {
		List<String> columns = new ArrayList<>();
		columns.add("time");
		if (node != null) {
			for (TelemetryNode.Data line : node.getData()) {
				columns.add(line.getDescription());
			}
		}
		return columns;
	}

	@Override
	protected List<Object[]> getRows() {
		List<TelemetryNode.Data> lines = node == null ? new ArrayList<>() : node.getData();
		List<Object[]> rows = new ArrayList<>();
		for (int i = 0; i < timestamps.length; i++) {
			Object[] row = new Object[lines.size() + 1];
			row[0] = new Date(timestamps[i]);
			for (int j = 0; j < lines.size(); j++) {
				long[] values = lines.get(j).getData();
				// A cell stays null when the line has fewer values than there are timestamps, or
				// when it holds the Long.MIN_VALUE marker. For example, with 3 timestamps and a
				// line of 2 values, the third row is null for that line.
				row[j + 1] = i < values.length && values[i] != Long.MIN_VALUE ? values[i] : null;
			}
			rows.add(row);
		}
		return rows;
	}
}
