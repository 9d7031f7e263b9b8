/*
 * A column chart under a data view, plus a header with a title, a selector for the time line
 * interval and a reset link. refreshChart loads values through the subclass for the span from the
 * owner's current end time back one time line interval, then rebuilds the chart's series and x
 * axis. redraw must be called afterwards to push the new configuration to the chart. A click on a
 * point passes the point's time to the owner's switchTime. Changing the interval goes through
 * onParameterChanged, which by default refreshes the chart. Subclasses add selection behaviour
 * through the hooks for reset, plot bands and the selection link.
 */
package com.torrenex.web.views.data.common.timeline;

import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.widgets.ItemSelect;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * A chart of values over time below a data view, up to the end of the period the view shows. A
 * click on a point shows the period of that point in the view.
 */
@SuppressWarnings("serial")
public abstract class TimeLineView<T extends IntervalProvider> extends VerticalLayout {

	public static final String INTERVAL_SELECT_ID = "timeLineIntervalSelect";
	public static final String RESET_BUTTON_ID = "timeLineResetButton";

	/**
	 * Loads a telemetry of a VM up to the end time.
	 */
	public interface TelemetryLoader {
		TelemetryData load(VM vm, String telemetry, IntervalProvider settings, long endTime) throws RemoteException;
	}

	private final T owner;
	private final Label title = new Label();
	private final ItemSelect<TelemetryInterval> intervalSelect;
	private final Button resetButton = new Button("Show overview");
	private final Chart chart = new Chart(ChartType.COLUMN);
	/**
	 * This holds the data of the last successful load. A failed load keeps the previous data.
	 */
	private TelemetryData data;

	protected TimeLineView(T owner) {
		this.owner = owner;
		intervalSelect = ItemSelect.of(getIntervals());
		intervalSelect.setCaption(null);
		intervalSelect.setId(INTERVAL_SELECT_ID);
		intervalSelect.setImmediate(true);
		// Any change of interval is reported under the name from getTimeParameterName, which is
		// "interval" by default.
		intervalSelect.addValueChangeListener(event -> onParameterChanged(getTimeParameterName()));
		resetButton.setId(RESET_BUTTON_ID);
		resetButton.addStyleName("link");
		// The reset link stays hidden until setSelectionActive(true). Clicking it resets the
		// subclass's selection and reloads the chart.
		resetButton.setVisible(false);
		resetButton.addClickListener(event -> {
			resetSelection();
			refreshChart();
		});
		HorizontalLayout header = new HorizontalLayout(title, new Label("Time line of"), intervalSelect, resetButton);
		header.setSpacing(true);
		chart.setWidth("100%");
		// The chart's x value is a time in milliseconds, so it is cast to long to build the date
		// that onPointClick receives.
		chart.addPointClickListener(event -> onPointClick(new Date((long) event.getX()), event));
		chart.addChartClickListener(event -> onTimeSelected(new Date((long) event.getxAxisValue())));
		addComponents(header, chart);
		setWidth("100%");
	}

	public T getOwner() {
		return owner;
	}

	public T getDataView() {
		return owner;
	}

	public T getChart() {
		return owner;
	}

	public TelemetryData getData() {
		return data;
	}

	protected abstract TelemetryData loadTelemetry(VM vm, long startTime, long endTime) throws RemoteException;

	protected String getTimeParameterName() {
		return "interval";
	}

	protected void onParameterChanged(String parameter) {
		refreshChart();
	}

	protected boolean isNowMode() {
		return false;
	}

	/**
	 * The length of the period that the view shows.
	 */
	protected abstract long getTimeRangeExtent();

	public abstract java.util.Collection<TelemetryInterval> getIntervals();

	public TelemetryInterval getTimeLineInterval() {
		return intervalSelect.getValue();
	}

	public void setTimeLineInterval(TelemetryInterval interval) {
		intervalSelect.setValue(interval);
	}

	public void onPointClick(Date time, PointClickEvent event) {
		owner.switchTime(time.getTime());
	}

	protected void handlePointClick(Date time, PointClickEvent event) {
		onPointClick(time, event);
	}

	/**
	 * A click on the chart outside the points.
	 */
	public void onTimeSelected(Date time) {
	}

	/**
	 * The time is accepted if it lies in the owner's current period widened by the error on both
	 * sides. With an end of 10000, an extent of 3000 and an error of 100, anything from 6900 to
	 * 10100 counts.
	 */
	protected boolean isInCurrentRange(Date time, long error) {
		long end = owner.getCurrentEndTime();
		return time.getTime() >= end - getTimeRangeExtent() - error && time.getTime() <= end + error;
	}

	protected long getEndTime() {
		return owner.getCurrentEndTime();
	}

	protected long getStartTime() {
		// The start lies one extent of the selected time line interval before the owner's end
		// time, so the span depends on intervalSelect having a value.
		return getEndTime() - getTimeLineInterval().getTimeExtent();
	}

	protected boolean hasSelection() {
		return false;
	}

	protected void resetSelection() {
	}

	/**
	 * The reset link is shown only while a selection is active.
	 */
	protected void setSelectionActive(boolean active) {
		resetButton.setVisible(active);
	}

	protected void setTitle(String text) {
		title.setValue(text);
	}

	public boolean isTransactionTelemetry() {
		return false;
	}

	protected void addPlotBands(XAxis xAxis) {
	}

	protected IntervalProvider getSettings() {
		return owner;
	}

	/**
	 * Loads a telemetry as the count of transactions per period of the time line's interval.
	 */
	protected TelemetryLoader getTelemetryLoader() {
		// The start time comes from getStartTime rather than from a parameter. The interval comes
		// from the settings' transaction tree time line interval, and each value is a count of
		// transactions.
		return (vm, telemetry, settings, endTime) -> WebApplication.getInstance().getAgentService().getTransactionTimeLine(vm, null,
				TransactionTreeValueType.COUNT, settings.getTransactionTreeTimeLineInterval(), getStartTime(), endTime);
	}

	/**
	 * Loads the values anew.
	 */
	public void refreshChart() {
		try {
			data = loadTelemetry(owner.getSelectedVm(), getStartTime(), getEndTime());
		} catch (RemoteException e) {
			// On failure, the exception is handled and the chart keeps its previous configuration,
			// since nothing below runs.
			WebApplication.handleException(e);
			return;
		}
		Configuration configuration = chart.getConfiguration();
		configuration.setTitle(title.getValue());
		// Old series are cleared and the x axes replaced, so repeated refreshes neither stack
		// series nor keep plot bands from an earlier call.
		configuration.getSeries().clear();
		XAxis xAxis = new XAxis();
		configuration.removexAxes();
		configuration.addxAxis(xAxis);
		addPlotBands(xAxis);
		for (TelemetryNode.Data line : data.getRootNode().getData()) {
			DataSeries series = new DataSeries();
			series.setName(line.getDescription());
			// Each series runs to the shorter of its values and the timestamps. With 5 values and
			// 4 timestamps, 4 points are added.
			for (int i = 0; i < line.getData().length && i < data.getTimestamps().length; i++) {
				series.add(new DataSeriesItem(new Date(data.getTimestamps()[i]), line.getData()[i]));
			}
			configuration.addSeries(series);
		}
	}

	/**
	 * refreshChart only changes the configuration; this sends it to the client.
	 */
	public void redraw() {
		chart.drawChart();
	}
}
