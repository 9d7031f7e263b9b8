package com.torrenex.report.export;

import com.shared.data.threshold.ViolationStats;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.export.data.ViolationsExportData;

import java.util.Map;

/**
 * The violations export under the name of the threshold violations view.
 */
public class ThresholdViolationExporter extends ViolationsExportData {
	public ThresholdViolationExporter(Group<Map<ThresholdIdentifier, ViolationStats>> violations, Map<String, TelemetryType> telemetryTypes) {
		super(violations, telemetryTypes, value -> ((ViolationStats) value).count);
	}
}
