/*
 * Row container of the VM tree, with name and status properties plus one SparkLineItem property
 * per telemetry type of the owning table, keyed by the telemetry identifier string. It reads the
 * owner's telemetry types while defining properties, so the owner has to have them set before this
 * container is initialized.
 */
package com.torrenex.web.views.vms;

import com.google.common.primitives.Longs;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.vms.tree.AbstractVmItem;

public class VmTreeContainer extends SampleTable {

	private VmTreeTable owner;

	public VmTreeContainer(VmTreeTable owner) {
		this.owner = owner;
		initialize();
	}

	@Override
	public void defineProperties() {
		addProperty("name", String.class);
		addProperty("status", String.class);
		for (TelemetryType type : owner.getTelemetryTypes()) {
			addProperty(type.getTelemetryIdentifier().toString(), SparkLineItem.class);
		}
	}

	/**
	 * Names sort as strings, status sorts by each row's sort key, and sparkline columns sort by
	 * each sparkline's current value. A column where either row lacks a sparkline falls back to
	 * the base comparison.
	 */
	@Override
	protected int compareRows(Object propertyId, boolean ascending, SampleRow item1, SampleRow item2) {
		AbstractVmItem vm1 = (AbstractVmItem) item1;
		AbstractVmItem vm2 = (AbstractVmItem) item2;
		if ("name".equals(propertyId))
			return vm1.getName().compareTo(vm2.getName()) * getDirection(ascending);
		if ("status".equals(propertyId))
			return Longs.compare(vm1.getSortKey(), vm2.getSortKey()) * getDirection(ascending);
		
		SparkLineItem sparkLine1 = vm1.getSparkLine(propertyId);
		SparkLineItem sparkLine2 = vm2.getSparkLine(propertyId);
		if (sparkLine1 != null && sparkLine2 != null) {
			return Longs.compare(sparkLine1.getData().getCurrentValue(), sparkLine2.getData().getCurrentValue()) * getDirection(ascending);
		}
		return super.compareRows(propertyId, ascending, item1, item2);
	}
}
