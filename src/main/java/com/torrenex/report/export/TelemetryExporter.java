package com.torrenex.report.export;

import com.torrenex.core.export.TelemetryExportData;
import com.torrenex.data.vmdata.TelemetryNode;

/**
 * The telemetry export under the name of the telemetry view: the series are the lines of the
 * chart's telemetry node.
 */
public class TelemetryExporter extends TelemetryExportData {
	public TelemetryExporter(long[] timestamps, TelemetryNode series) {
		super(timestamps, series);
	}
}
