/*
 * Each default method forwards a call on the sparkline selection interface to this interface's own
 * getter, setter or label method, so the host only implements those three.
 */
package com.torrenex.web.views.data.common.sparklines;

import com.torrenex.data.vmdata.TelemetryType;

import java.util.List;

/**
 * A sparkline type selection under the names that the VM tree uses.
 */
public interface SparkLineHost extends SparklineTypeSelection {

	List<TelemetryType> getTelemetryTypes();

	void setTelemetryTypes(List<TelemetryType> telemetryTypes);

	String getTypeLabel(boolean plural);

	@Override
	default List<TelemetryType> getSelectedTypes() {
		return getTelemetryTypes();
	}

	@Override
	default void setSelectedTypes(List<TelemetryType> selectedTypes) {
		setTelemetryTypes(selectedTypes);
	}

	@Override
	default String getCaption(boolean plural) {
		return getTypeLabel(plural);
	}
}
