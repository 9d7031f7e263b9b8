/*
 * Time-line chart for a transaction tree view that works in one of two modes, depending on whether
 * a tree item is selected. With a selection set through select, data come from the parent chart's
 * time line for that item and value type, and the title shows the item's label. Without one, the
 * parent's chosen telemetry is loaded and a plot band marks the time range the tree currently
 * shows. select and clearSelection keep selectedNode and selectedValueType together and switch the
 * selection flag and title in step.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.ChartColors;
import com.torrenex.web.views.data.common.transaction.TransactionTimeLine;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.model.PlotBand;
import com.vaadin.addon.charts.model.XAxis;

import java.rmi.RemoteException;
import java.util.Date;

public class TransactionChart extends TransactionTimeLine<TransactionTreeChart<?>> {

	private AbstractTreeItem selectedNode;

	private TransactionTreeValueType selectedValueType;

	public TransactionChart(final TransactionTreeChart parent) {
		super(parent);
	}

	@Override
	protected TelemetryData loadTelemetry(final VM vm, final long startTime, final long endTime) throws RemoteException {
		if (selectedNode != null) {
			// The selection path uses the transaction tree time-line interval from the settings.
			return getChart().loadTimeLine(vm, startTime, endTime, selectedNode, selectedValueType,
					getSettings().getTransactionTreeTimeLineInterval());
		} else {
			return getTelemetryLoader().load(vm, getChart().getTelemetry(), getSettings(), endTime);
		}
	}

	@Override
	protected boolean hasSelection() {
		return selectedNode != null;
	}

	@Override
	public boolean isTransactionTelemetry() {
		return Telemetry.isTransactionsTelemetry(getChart().getTelemetry());
	}

	@Override
	protected void resetSelection() {
		// Clears only when an item is selected, so the title is not reset when nothing changed.
		if (selectedNode != null) {
			clearSelection();
		}
	}

	@Override
	protected void addPlotBands(final XAxis xAxis) {
		super.addPlotBands(xAxis);
		if (selectedNode == null) {
			// marks the time range that the tree currently shows
			PlotBand band = new PlotBand();
			band.setColor(ChartColors.CURRENT_RANGE_BAND);
			// The band covers one time extent ending at the current end time; for example an end
			// of 100000 ms with an extent of 60000 ms gives 40000 to 100000.
			band.setFrom(new Date(getChart().getCurrentEndTime() - getChart().getDataView().getTimeSelection().getTimeExtent()));
			band.setTo(new Date(getChart().getCurrentEndTime()));
			xAxis.addPlotBand(band);
		}
	}

	public void clearSelection() {
		selectedNode = null;
		selectedValueType = null;
		setSelectionActive(false);
		setTitle(getChart().getTitle());
	}

	public void select(final AbstractTreeItem item, final TransactionTreeValueType valueType) {
		selectedNode = item;
		selectedValueType = valueType;
		setSelectionActive(true);
		setTitle(item.getLabel());
	}

	@Override
	protected long getWindowStart(final Date endTime, final TransactionTreeInterval interval) {
		if (selectedNode != null) {
			return super.getWindowStart(endTime, interval);
		} else {
			// If endTime lies within one time extent of the current time this returns 0, otherwise
			// endTime shifted by the interval's jump offset; e.g. current 1000000, end 980000,
			// extent 60000 gives a gap of 20000, which is below the extent, so 0.
			if (getChart().getCurrentTime() - endTime.getTime() < getChart().getDataView().getTimeSelection().getTimeExtent()) {
				return 0;
			}
			return endTime.getTime() + interval.getJumpOffset();
		}
	}

	@Override
	public void onTimeSelected(final Date time) {
		// Tolerance is half the time extent, e.g. 30000 for a 60000 extent.
		long error = getChart().getDataView().getTimeSelection().getTimeExtent() / 2;
		if (selectedNode == null && isInCurrentRange(time, error)) {
			// Handled only without a selection, as a point click with no event object.
			handlePointClick(time, (PointClickEvent) null);
		}
	}

}
