/*
 * Turns a violation group tree into rows of the threshold table. Each threshold whose telemetry
 * type is known gets one root row, with nested group and VM rows below it that carry that
 * threshold's count within each group or VM. The table keeps its rows in a ThresholdContainer and
 * starts sorted by count, highest first. loadViolations builds a fresh RowCollection and hands it
 * to setRows in one step.
 */
package com.torrenex.web.views.data.threshold;

import com.ejt.framework.util.LongHolder;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.threshold.tree.ThresholdGroupItem;
import com.torrenex.web.views.data.threshold.tree.ThresholdItem;
import com.torrenex.web.views.data.threshold.tree.ThresholdVmItem;

import java.util.Map;
import java.util.Map.Entry;

public class ThresholdTreeTable extends ItemAction {

	public static final String TREE_ID = "thresholdTreeTable";

	public ThresholdTreeTable() {
		initTable();
	}

	@Override
	protected String getTableId() {
		return TREE_ID;
	}

	@Override
	protected void initTable() {
		super.initTable();
		setSortContainerPropertyId("count");
		setSortAscending(false);
	}

	@Override
	protected SampleTable createContainer() {
		return new ThresholdContainer();
	}

	@Override
	protected void defineColumns() {
		addColumn("name", "Telemetry Threshold", 1.0f);
		addColumn("count", "Violation Count", 150, true);
	}

	@Override
	protected Object getDefaultSortProperty() {
		return "name";
	}

	public void loadViolations(Group<Map<ThresholdIdentifier, LongHolder>> violations) {
		RowCollection rows = new RowCollection(getContainer());
		for (Entry<ThresholdIdentifier, LongHolder> entry : violations.getData().entrySet()) {
			ThresholdIdentifier identifier = entry.getKey();
			TelemetryType telemetry = WebApplication.get().getTelemetryTypeMap().get(identifier.getTelemetryIdentifier().getCombinedId());
			// Thresholds whose telemetry is missing from the application's type map are dropped
			// entirely, together with their group and VM rows.
			if (telemetry != null) {
				String name;
				// A custom name is shown with the telemetry name in brackets, e.g. custom name
				// High heap on telemetry Heap gives "High heap [Heap]"; without one the telemetry
				// name is used alone.
				if (identifier.getCustomName() == null)
					name = telemetry.getName();
				else {
					name = identifier.getCustomName() + " [" + telemetry.getName() + "]";
				}
				ThresholdItem item = new ThresholdItem(name, entry.getValue().value);
				rows.add(item);
				addRows(item, violations, identifier);
			}
		}
		setRows(rows);
	}

	/**
	 * Adds below parent the rows for one threshold within a group: a row for each child group
	 * whose data holds this threshold, then a leaf for each VM that has it. The recursion walks
	 * every child group even when that group has no entry for the threshold, passing the group
	 * row, or null when none was made, as the new parent.
	 */
	private void addRows(SampleRow parent, final Group<Map<ThresholdIdentifier, LongHolder>> violations, final ThresholdIdentifier identifier) {
		for (Entry<VmIdentifier, Group<Map<ThresholdIdentifier, LongHolder>>> group : violations.getGroupChildren().entrySet()) {
			String groupName = group.getKey().getName();
			Group<Map<ThresholdIdentifier, LongHolder>> groupViolations = group.getValue();
			Map<ThresholdIdentifier, LongHolder> groupData = groupViolations.getData();
			SampleRow groupItem = null;
			LongHolder thresholdViolation = groupData.get(identifier);
			if (thresholdViolation != null) {
				long count = thresholdViolation.value;
				groupItem = new ThresholdGroupItem(groupName, count);
				parent.addChild(groupItem);
			}
			addRows(groupItem, groupViolations, identifier);
		}

		// VM leaves come after all group rows of this level, and VMs with no entry for the
		// threshold are left out.
		for (Entry<VM, Map<ThresholdIdentifier, LongHolder>> vmData : violations.getVmDataMap().entrySet()) {
			String vmName = vmData.getKey().getName();
			Map<ThresholdIdentifier, LongHolder> vmValues = vmData.getValue();
			LongHolder thresholdViolation = vmValues.get(identifier);
			if (thresholdViolation != null) {
				long count = thresholdViolation.value;
				parent.addChild(new ThresholdVmItem(vmName, count));
			}
		}
	}
}
