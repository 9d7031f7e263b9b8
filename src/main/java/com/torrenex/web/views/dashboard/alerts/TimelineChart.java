package com.torrenex.web.views.dashboard.alerts;

import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.TimelineType;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.views.alerts.AlertsChart;

/**
 * The dashboard's time line of transactions and alerts: the alerts chart under the dashboard's name.
 */
@SuppressWarnings("serial")
public class TimelineChart extends AlertsChart {

	public void showTimeline(DashboardTimeline timeline, SparkLineRange range, VmIdentifier vmId, TimelineType timelineType) {
		setTimeline(timeline, range, vmId, timelineType);
	}
}
