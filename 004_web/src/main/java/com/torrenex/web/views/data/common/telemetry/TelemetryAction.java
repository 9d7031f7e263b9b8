package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.core.time.DataIntervals;

import java.util.Date;

/**
 * Action that can be executed for a point in time of a telemetry.
 */
public interface TelemetryAction {

	/**
	 * Receives the chosen point in time and the data interval the target view should use.
	 */
	public void show(Date date, DataIntervals.DataInterval time);
}
