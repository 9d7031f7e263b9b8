/*
 * A vertical layout holding a single telemetry display, for a view whose owner supplies the
 * selected VM. The display calls back into this container. On updateData, the time range is read
 * from the display's navigation bar, the subclass fetches the telemetry for that range, and the
 * result is handed to the display. Most other container callbacks do nothing, and there is no
 * export.
 */
package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.views.export.ExportButton;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * A telemetry chart of its owner's VM as a panel of a view, with its own navigation bar.
 */
public abstract class TelemetryView<T extends TelemetryProvider> extends VerticalLayout implements TelemetryContainer {

	private final T owner;
	private final TelemetryDisplay display;

	protected TelemetryView(T owner) {
		this.owner = owner;
		setSizeFull();
		// The display is created after the owner is stored, because it receives this container and
		// its callbacks can reach the owner.
		display = new TelemetryDisplay(this);
		addComponent(display);
	}

	protected abstract TelemetryData fetchTelemetry(VM vm, long start, long end) throws RemoteException;

	/**
	 * What the telemetry is of, for the no-data message.
	 */
	protected abstract String getTypeName();

	public T getOwner() {
		return owner;
	}

	@Override
	public void updateData() {
		TelemetryNavigationBar bar = display.getControls();
		// The end of the range comes from the bar's anchor time. The start is that end minus the
		// extent of the chosen interval: with an end of 60000 and an extent of 30000, the range is
		// 30000 to 60000.
		long end = bar.captureAnchorTime();
		try {
			TelemetryData data = fetchTelemetry(owner.getSelectedVm(), end - bar.getSelectedInterval().getTimeExtent(), end);
			// A null result leaves the data the display already shows in place.
			if (data != null) {
				display.setData(data);
			}
		} catch (RemoteException e) {
			WebApplication.handleRemoteException(e);
		}
	}

	@Override
	public TimeRangeInterval getInitialInterval() {
		// This is the first interval that getIntervals iterates; an empty collection makes next()
		// throw NoSuchElementException.
		return getIntervals().iterator().next();
	}

	@Override
	public ExportButton createExportHandler() {
		// Null means no export button.
		return null;
	}

	@Override
	public boolean isStartAtZero() {
		return true;
	}

	@Override
	public void onPointClicked(Date date, PointClickEvent event) {
	}

	@Override
	public void onTimeSelected(Date date) {
	}

	@Override
	public void onItemAdded(DataSeriesItem item) {
	}

	@Override
	public String getNoDataMessage() {
		return "No " + getTypeName() + " data was recorded in this time range.";
	}

	@Override
	public boolean isRoundToMinute() {
		return false;
	}

	@Override
	public List<TelemetryAction> getTreeSwitchers() {
		return null;
	}
}
