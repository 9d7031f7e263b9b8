/*
 * Flattens a tree of violation maps into rows of path, threshold name and count for the
 * "violations" export. getRows starts at the root group with an empty path, and addRows walks each
 * group's own data, then its VMs, then its child groups, depth-first. thresholdName turns each
 * ThresholdIdentifier into a readable label. The count function reads the map values, so a
 * subclass can export other value types through the protected constructor.
 */
package com.torrenex.export.data;

import com.ejt.framework.util.LongHolder;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Exports threshold violation counts: a row per group or VM and threshold, with the path of the
 * group or VM.
 */
public class ViolationsExportData extends Exporter {
	private final Group<? extends Map<ThresholdIdentifier, ?>> violations;
	private final Map<String, TelemetryType> telemetryTypes;
	private final ToLongFunction<Object> count;

	public ViolationsExportData(Group<Map<ThresholdIdentifier, LongHolder>> violations, Map<String, TelemetryType> telemetryTypes) {
		// The public form reads each count straight from the LongHolder's value field.
		this(violations, telemetryTypes, value -> ((LongHolder) value).value);
	}

	protected ViolationsExportData(Group<? extends Map<ThresholdIdentifier, ?>> violations, Map<String, TelemetryType> telemetryTypes, ToLongFunction<Object> count) {
		super("violations");
		this.violations = violations;
		this.telemetryTypes = telemetryTypes;
		this.count = count;
	}

	@Override
	protected List<String> getColumns() {
		return Arrays.asList("vm", "threshold", "violations");
	}

	@Override
	protected List<Object[]> getRows() {
		List<Object[]> rows = new ArrayList<>();
		if (violations != null) {
			addRows(violations, "", rows);
		}
		return rows;
	}

	private void addRows(Group<? extends Map<ThresholdIdentifier, ?>> group, String path, List<Object[]> rows) {
		addRows(group.getData(), path, rows);
		for (Map.Entry<VM, ? extends Map<ThresholdIdentifier, ?>> vm : group.getVmDataMap().entrySet()) {
			addRows(vm.getValue(), vm.getKey().getDisplayHierarchyPath(), rows);
		}
		for (Map.Entry<VmIdentifier, ? extends Group<? extends Map<ThresholdIdentifier, ?>>> child : group.getGroupChildren().entrySet()) {
			// Child paths build on the parent's path: under the root "" the child "a" stays "a",
			// and "b" below it becomes "a/b".
			addRows(child.getValue(), child.getKey().toQualified(path).getName(), rows);
		}
	}

	private void addRows(Map<ThresholdIdentifier, ?> data, String path, List<Object[]> rows) {
		// A group or VM without its own map adds no rows.
		if (data == null) {
			return;
		}
		for (Map.Entry<ThresholdIdentifier, ?> entry : data.entrySet()) {
			rows.add(new Object[] {path, thresholdName(entry.getKey()), count.applyAsLong(entry.getValue())});
		}
	}

	private String thresholdName(ThresholdIdentifier identifier) {
		TelemetryType type = telemetryTypes == null ? null : telemetryTypes.get(identifier.getTelemetryIdentifier().getCombinedId());
		String telemetry = type != null ? type.getName() : identifier.getTelemetryIdentifier().getCombinedId();
		// With a custom name "Slow" on a line whose type is named "Heap", the label is "Slow
		// [Heap]"; a line missing from the type map shows as "mainId:subId".
		return identifier.getCustomName() == null ? telemetry : identifier.getCustomName() + " [" + telemetry + "]";
	}
}
