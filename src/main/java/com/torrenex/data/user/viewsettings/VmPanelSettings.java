package com.torrenex.data.user.viewsettings;

import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.VmFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user has chosen in the VM tree, and the options of the last data recording.
 */
public class VmPanelSettings implements Serializable {

	private VmFilter vmFilter = VmFilter.ALL;
	private SparkLineRange sparkLineRange = SparkLineRange.LAST_HOUR;
	private SparkLineScaleMode sparkLineScaleMode = SparkLineScaleMode.SEPARATE;
	private List<SparkLineMemento> sparkLineMementos = new ArrayList<>();
	private RecordJpsAction recordJpsAction = new RecordJpsAction();

	public VmFilter getVmFilter() {
		return vmFilter;
	}

	public void setVmFilter(VmFilter vmFilter) {
		this.vmFilter = vmFilter;
	}

	public SparkLineRange getSparkLineRange() {
		return sparkLineRange;
	}

	public void setSparkLineRange(SparkLineRange sparkLineRange) {
		this.sparkLineRange = sparkLineRange;
	}

	public SparkLineScaleMode getSparkLineScaleMode() {
		return sparkLineScaleMode;
	}

	public void setSparkLineScaleMode(SparkLineScaleMode sparkLineScaleMode) {
		this.sparkLineScaleMode = sparkLineScaleMode;
	}

	/**
	 * The telemetries shown as sparkline columns, in column order.
	 */
	public List<SparkLineMemento> getSparkLineMementos() {
		return sparkLineMementos;
	}

	public void setSparkLineMementos(List<SparkLineMemento> sparkLineMementos) {
		this.sparkLineMementos = sparkLineMementos;
	}

	/**
	 * The recording options that the record data wizard edits and starts.
	 */
	public RecordJpsAction getRecordJpsAction() {
		return recordJpsAction;
	}
}
