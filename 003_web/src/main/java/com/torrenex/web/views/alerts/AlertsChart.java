/*
 * Draws a dashboard timeline as one chart: stacked columns counting alerts per rounded minute, one
 * series each for error, warning and info, on a right-hand axis, plus a line of the timeline's
 * scaled values on the left axis. setTimeline rebuilds every series and the x-axis unless its
 * inputs match the last call, and it stores an index of alerts by minute. Clicking a point
 * converts its client-side x value to server time and looks that minute up in the index to open a
 * detail panel. setTimeline must therefore have run before any click is handled.
 */
package com.torrenex.web.views.alerts;

import com.google.common.base.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.torrenex.agent.config.base.LogCategory;
import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.dashboard.Alert;
import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.TimelineType;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.helpers.ChartColors;
import com.torrenex.web.components.HeaderLabel;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.AxisType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Marker;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsLine;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.Color;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.util.Util;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class AlertsChart extends CustomComponent {
	/**
	 * Positions of the two y-axes, matching the order in which buildChart adds them; each series
	 * picks its axis by one of these indexes.
	 */
	private static final Integer leftAxisIndex = 0;
	private static final Integer alertAxisIndex = 1;
	/**
	 * Column colours per alert category, chosen through colorFor.
	 */
	private static final SolidColor infoColor = ChartColors.GREEN;
	private static final SolidColor warningColor = ChartColors.ORANGE;
	private static final SolidColor errorColor = ChartColors.RED;

	private static final String TRANS_AXIS_TITLE = "trans.";
	private static final String ALERTS_AXIS_TITLE = "alerts";
	private Chart chart;
	private YAxis alertAxis;
	private SparkLineRange range;
	private VmIdentifier vmId;
	private TimelineType timelineType;
	/**
	 * Alerts of the last drawn timeline grouped by rounded minute; showAlerts reads it.
	 */
	private AlertsByDate alertIndex;
	private YAxis transAxis;
	/**
	 * Raw data and last-data time of the last drawn timeline, compared in setTimeline to decide
	 * whether a redraw can be skipped.
	 */
	private long[] lastData;
	private long lastDataTime;

	
	/**
	 * The chart is built before the layout because the layout adds it; expand ratio 1 gives the
	 * chart all height not taken by the hint label.
	 */
	public AlertsChart() {
		setSizeFull();
		buildChart();
		VerticalLayout rootLayout = new VerticalLayout();
		rootLayout.setSizeFull();
		rootLayout.addComponent(chart);
		rootLayout.setExpandRatio(chart, 1f);
		rootLayout.addComponent(new HeaderLabel("click on alert bars to show details"));
		setCompositionRoot(rootLayout );
	}
	

	private void buildChart() {
		chart = new Chart();
		chart.setSizeFull();
		Configuration conf = chart.getConfiguration();
		conf.getCredits().setEnabled(false);
		
		// General configuration
		conf.getTitle().setText("");
		conf.getLegend().setEnabled(false);
		conf.getTooltip().setShared(true);
		conf.getChart().setReflow(false);
		// Tick alignment between the two y-axes is off, since setTimeline gives the alert axis its
		// own max and tick interval.
		conf.getChart().setAlignTicks(false);
		
		// Configure Y-axis 
		transAxis = createAxis(TRANS_AXIS_TITLE);
		conf.addyAxis(transAxis);
		alertAxis = createAxis(ALERTS_AXIS_TITLE);
		alertAxis.setOpposite(true);
		conf.addyAxis(alertAxis);
		
		// A clicked point's x is a client-side time; it is converted back to server time so it can
		// match the Date keys of the alert index.
		chart.addPointClickListener(new PointClickListener() {
			
			@Override
			public void onClick(PointClickEvent pointClickEvent) {
				showAlerts(new Date(toServerTime((long) pointClickEvent.getX())));
			}
		});
	}

	/**
	 * Every axis starts at 0 and hides its first label, which is the 0 tick.
	 */
	private YAxis createAxis(String title) {
		YAxis yAxis = new YAxis();
		yAxis.setShowFirstLabel(false);
		yAxis.setMin(0.0);
		yAxis.setTitle("");
		setAxisTitle(yAxis, title, null);
		return yAxis;
	}
	
	/**
	 * The unit label is appended directly to the title, so a unit label "min" on the trans axis
	 * gives "trans.min".
	 */
	private void setAxisTitle(YAxis yAxis, String title, FrequencyUnit unit) {
		if (unit != null) title += unit.getLabel();
		yAxis.setTitle(title);
	}

	/**
	 * Allows to update the chart with new timeline/data.
	 */
	public void setTimeline(DashboardTimeline timeline, SparkLineRange range, VmIdentifier vmId, TimelineType timelineType) {
		// Skips the redraw only when all five inputs match the last draw; range and timelineType
		// are compared by identity, vmId with null-safe equals and the data array by content.
		if (range == this.range 
		&& Objects.equal(vmId, this.vmId)
		&& timelineType == this.timelineType 
		&& timeline.getLastDataTime() == lastDataTime
		&& Arrays.equals(timeline.getData(), lastData)) {
			// No need to refresh
			return;
		}
		
		// Setup configurations
		Configuration conf = chart.getConfiguration();

		// ** Alert Series **
		List<Series> data = Lists.newArrayList();
		// One index is shared by all three category series, so each minute bucket holds alerts of
		// every category. maxPerBucket then gives the height of the stacked column: 2 errors and 3
		// warnings in one minute give 5.
		AlertsByDate index = new AlertsByDate();
		data.add(createAlertSeries(timeline, LogCategory.ERROR, index));
		data.add(createAlertSeries(timeline, LogCategory.WARNING, index));
		data.add(createAlertSeries(timeline, LogCategory.INFO, index));
		
		// Fix range with alerts
		int maxAlertsPerPoint = index.maxPerBucket();
		// With no alerts the max would be 0; raising it to 1 keeps a usable axis. Max and tick
		// interval being equal leaves only the top tick, because the 0 label is hidden.
		maxAlertsPerPoint = Math.max(1, maxAlertsPerPoint);
		alertAxis.setMax(maxAlertsPerPoint);
		alertAxis.setTickInterval(maxAlertsPerPoint);
		
		// ** Telemetry Series **
		data.add(createTransSeries(timeline, timelineType));

		// Send data to chart
		conf.setSeries(data);
				
		// A new x-axis replaces the old one on every redraw so its minimum follows the new
		// timeline's start time.
		XAxis xAxis = new XAxis();
		xAxis.setType(AxisType.DATETIME);
		xAxis.setMin(new Date(timeline.getStartTime()));
		conf.removexAxes();
		conf.addxAxis(xAxis);

		// Display the updated chart
		chart.drawChart();
		
		// Keep so that we can check whether indexes need to be rebuild
		this.range = range;
		this.vmId = vmId;
		this.timelineType = timelineType;
		this.lastData = timeline.getData();
		this.alertIndex = index;
		this.lastDataTime = timeline.getLastDataTime();
	}
	
	/**
	 * Walks the scaled values from the start time in steps of the point interval and stops once
	 * the time passes the last data time. With start 0, interval 60000 and last data time 120000,
	 * points at 0, 60000 and 120000 are plotted and the loop stops at the fourth.
	 */
	private Series createTransSeries(DashboardTimeline timeline, TimelineType timelineType) {
		ListSeries data = new ListSeries(timelineType.toString());
		
		// Get the data
		boolean nonZero = false;
		long time = timeline.getStartTime();
		for (Number point: timeline.getScaledData()) {
			if (time > timeline.getLastDataTime()) break;
			// Positive values, including fractions below 1, are plotted as they are; other values
			// are plotted as 0.
			if (point.doubleValue() > 0) {
				nonZero = true;
				data.addData(point);
			} else {
				data.addData(0);
			}
			time += timeline.getPointInterval();
		}
		
		// Ensure axis scalling
		transAxis.setMin(0.0);
		// A null max lets the chart scale to the data when any value is positive; for an all-zero
		// series, max 1 keeps the flat line at the bottom of a 0 to 1 axis.
		transAxis.setMax(nonZero?null:1.0);
		setAxisTitle(transAxis, TRANS_AXIS_TITLE, timeline.getFrequencyUnit());
		
		PlotOptionsLine series = new PlotOptionsLine();
		series.setPointStart(new Date(timeline.getStartTime()));
		series.setShadow(false);
		series.setPointInterval(timeline.getPointInterval());
		series.setAnimation(false);
		Marker marker = new Marker();
		marker.setEnabled(false);
		series.setMarker(marker);
		data.setPlotOptions(series);
		data.setyAxis(leftAxisIndex);
		return data;
	}

	
	/**
	 * Counts the alerts of one category per rounded minute and records each alert in the shared
	 * index. The TreeMap keeps buckets in date order, so items are added in time order.
	 */
	private Series createAlertSeries(DashboardTimeline timeline, LogCategory category, AlertsByDate index) {
		// Group alerts of this category by minute
		Map<Date, DataSeriesItem> itemsByBucket = Maps.newTreeMap();
		for (Alert alert: timeline.getAlerts()) {
			if (alert.getCategory() != category) continue;
			Date time = roundToMinute(alert.getTime());
			DataSeriesItem item = itemsByBucket.get(time);
			index.getAlertsByDate().put(time, alert);
			if (item == null) {
				itemsByBucket.put(time, new DataSeriesItem(time, 1));
			} else {
				item.setY(item.getY().intValue() + 1);
			}
		}
		
		// Create the series
		DataSeries data = new DataSeries();
		for (DataSeriesItem item: itemsByBucket.values()) {
			data.add(item);
		}
		
		// Style the series
		PlotOptionsColumn options = new PlotOptionsColumn();
		options.setAnimation(false);
		options.setShadow(false);
		options.setStacking(Stacking.NORMAL);
		options.setColor(colorFor(category));
		// 120000 ms gives each column a width of two minutes on the datetime axis.
		options.setPointRange(120000);
		data.setPlotOptions(options);
		data.setName("Alerts [" + category + "]");
		data.setyAxis(alertAxisIndex);
		return data;
	}

	/**
	 * Rounds to the nearest minute, with 30 seconds rounding up: 10:04:29.999 becomes 10:04:00 and
	 * 10:04:30 becomes 10:05:00.
	 */
	private Date roundToMinute(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int seconds = calendar.get(Calendar.SECOND);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (seconds >= 30) calendar.add(Calendar.MINUTE, 1);
		return calendar.getTime();
	}


	private Color colorFor(LogCategory category) {
		switch (category) {
		case INFO:
			return infoColor;

		case WARNING:
			return warningColor;
			
		case ERROR:
			return errorColor;
		}
		// Reached by any category other than the three handled ones.
		throw new RuntimeException(category.name());
	}

	/**
	 * Multimap of alerts per minute bucket; its lists keep every alert added, duplicates included.
	 */
	private static class AlertsByDate {
		private Multimap<Date, Alert> alertsByDate = ArrayListMultimap.create();
		
		public Multimap<Date, Alert> getAlertsByDate() {
			return alertsByDate;
		}
		
		/**
		 * Returns 0 for an empty index, which setTimeline raises to 1.
		 */
		public int maxPerBucket() {
			int max = 0;
			for (Collection<Alert> alerts: alertsByDate.asMap().values()) {
				max = Math.max(max, alerts.size());
			}
			return max;
		}
	}

	/**
	 * Guava's Multimap.get returns an empty collection for an unknown key, so clicks on minutes
	 * without alerts open nothing.
	 */
	public void showAlerts(Date date) {
		Collection<Alert> alerts = alertIndex.getAlertsByDate().get(date);
		if (alerts.size() > 0) {
			new AlertDetailsPanel(date, alerts).show();
		}
	}
	
	// Converts a client side chart time to server time
	public long toServerTime(long clientDate) {
		return Util.toServerDate(clientDate).getTime();
	}

}
