/*
 * Loads the alerts of the selected VM, or of the root group when no VM is selected, for the time
 * window that the navigation bar holds. The alerts are shown in an AlertList, or the no-data
 * display replaces them when the server returns none. The bar supplies the anchor time and the
 * interval, updateData queries the server connection with them, and then the bar's controls are
 * refreshed. postConstruct runs in the constructor after the alerts field is set, so the standard
 * layout with the bar on top exists from then on.
 */
package com.torrenex.web.views.data.alerts;

import com.torrenex.data.dashboard.Alert;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.web.WebApplication;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.timerange.DataContainer;
import com.torrenex.web.views.data.common.timerange.DefaultTimeRangeBar;
import com.torrenex.web.views.data.common.timerange.TimeRangeView;
import com.torrenex.web.views.export.ExportButton;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * The alerts that triggers raised for the selected VMs in the chosen time range.
 */
@SuppressWarnings("serial")
public class AlertsView extends TimeRangeView implements DataContainer<TelemetryInterval> {

	/**
	 * Reused for every update, since setAlerts empties the table before refilling it.
	 */
	private final AlertList alerts = new AlertList();

	public AlertsView(ViewEnvironment environment) {
		super("Alerts", environment);
		postConstruct();
	}

	@Override
	protected DefaultTimeRangeBar<TelemetryInterval> createNavigationBar() {
		return new DefaultTimeRangeBar<>(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected DefaultTimeRangeBar<TelemetryInterval> getNavigationBar() {
		// The cast holds because the bar comes from createNavigationBar, which returns a
		// DefaultTimeRangeBar of TelemetryInterval.
		return (DefaultTimeRangeBar<TelemetryInterval>) super.getNavigationBar();
	}

	@Override
	public Collection<TelemetryInterval> getIntervals() {
		// Every TelemetryInterval constant is offered as a choice.
		return EnumSet.allOf(TelemetryInterval.class);
	}

	@Override
	public TelemetryInterval getInitialInterval() {
		return TelemetryInterval.ONE_DAY;
	}

	@Override
	public ExportButton createExportHandler() {
		return null;
	}

	@Override
	public String getHistoryTargetId() {
		return "alerts";
	}

	@Override
	public void updateData() {
		long end = getNavigationBar().captureAnchorTime();
		try {
			// The window ends at the anchor time and reaches back by the selected extent: an
			// anchor of 90,000,000 ms and an extent of 86,400,000 ms ask for the alerts between
			// 3,600,000 and 90,000,000.
			List<Alert> list = getServerConnection().getAlerts(getSelectedVmIdentifier(), end - getNavigationBar().getSelectedInterval().getTimeExtent(), end);
			if (list.isEmpty()) {
				showNoDataDisplay();
			} else {
				alerts.setAlerts(list);
				getContainer().showComponent(alerts, true);
			}
		} catch (RemoteException e) {
			WebApplication.handleException(e);
		}
		// Runs after a failed query as well, so the bar's controls always follow the new anchor.
		getNavigationBar().updateControls();
	}
}
