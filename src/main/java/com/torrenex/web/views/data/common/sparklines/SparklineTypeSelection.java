package com.torrenex.web.views.data.common.sparklines;

import com.torrenex.data.vmdata.TelemetryType;

import java.util.List;

/**
 * Shows sparklines of the chosen telemetry types, in their order.
 */
public interface SparklineTypeSelection {

	List<TelemetryType> getSelectedTypes();

	void setSelectedTypes(List<TelemetryType> selectedTypes);

	/**
	 * What a type is called here, e.g. "telemetry" or "column".
	 */
	String getCaption(boolean plural);
}
