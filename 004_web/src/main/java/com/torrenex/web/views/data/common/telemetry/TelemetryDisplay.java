/*
 * Vaadin layout that plots the selected telemetry node as a line or stacked-area chart, with a
 * navigation bar above it. setData stores the data and refreshes the controls, then shows either a
 * notice or calls redrawChart, which builds a new chart configuration on each call: axes, plot
 * options, then one series per data row with zero points added at long gaps. Chart events such as
 * clicks, double clicks, legend clicks and context-menu items are converted to server time and
 * passed to the controls or the container. Two fields persist across redraws: previousMax, which
 * lets the y axis animate from the old maximum, and hiddenSeries, which holds legend toggles.
 * redrawChart and the timestamp lookups read data, so setData must run before them.
 */
package com.torrenex.web.views.data.common.telemetry;

import com.google.common.collect.Lists;
import com.torrenex.core.time.DataIntervals;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.vaadin.CustomChart;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.ChartColors;
import com.torrenex.web.common.ChartDateFormats;
import com.torrenex.web.common.widgets.ContentPanel;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.vaadin.addon.charts.ChartClickEvent;
import com.vaadin.addon.charts.ChartClickListener;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.AbstractPlotOptions;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.AxisType;
import com.vaadin.addon.charts.model.ChartModel;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.Marker;
import com.vaadin.addon.charts.model.MarkerSymbolEnum;
import com.vaadin.addon.charts.model.PlotOptionsArea;
import com.vaadin.addon.charts.model.PlotOptionsLine;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.Color;
import com.vaadin.addon.charts.util.Util;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.addon.contextmenu.MenuItem;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TelemetryDisplay extends VerticalLayout {

	private static final int MARKER_RADIUS = 5;

	private CustomChart chart;
	private ContentPanel chartPanel;
	private TelemetryData data;
	private TelemetryNavigationBar controls;
	private TelemetryContainer container;
	private InfoLabel noDataNotice;
	private InfoLabel devLicenseNotice;
	/**
	 * Y maximum from the previous redraw. A value of 0 means there is none, and the next draw then
	 * sets the maximum directly instead of animating from it.
	 */
	private double previousMax;
	/**
	 * Data timestamp nearest the last translated x position, or null when none lies within two
	 * resolution steps. The tree-switcher menu actions refuse to run while it is null.
	 */
	private Date hoverDate;
	private MenuItem zoomInItem;
	private MenuItem zoomOutItem;
	/**
	 * Series names the user hid through legend clicks. The set has to live here because every
	 * redraw rebuilds all series.
	 */
	private Set<String> hiddenSeries = new HashSet<>();

	public TelemetryDisplay(TelemetryContainer container) {
		this.container = container;
		chartPanel = new ContentPanel();
		// Controls are created before the chart, so the navigation bar receives this display while
		// chart is still null.
		controls = createControls();
		chart = new CustomChart() {
			@Override
			public void backwardButtonPressed(boolean forwardEnabled) {
				controls.navigate(NavigationDirection.PREVIOUS, forwardEnabled);
			}

			@Override
			protected void doubleClicked(ChartClickEvent event) {
				// Chart x values are in client time and must be converted before they become a
				// server Date.
				Date fromDate = new Date(toServerTime((long) event.getxAxisValue()));
				if (controls.isZoomInEnabled()) {
					controls.previousFrom(fromDate);
				} else {
					Notification.show("Already at highest zoom level");
				}
			}

			@Override
			public void translatedValue(double xAxisValue) {
				long serverTime = toServerTime((long) xAxisValue);
				hoverDate = snapToTimestamp(serverTime);
			}

			@Override
			public void forwardButtonPressed(boolean forwardEnabled) {
				controls.navigate(NavigationDirection.NEXT, forwardEnabled);
			}
		};
		chart.setSizeFull();
		chart.addPointClickListener((PointClickListener & Serializable) (PointClickEvent x) -> {
			container.onPointClicked(new Date(toServerTime((long) x.getX())), x);
		});
		setupContextMenu();
		setSizeFull();
		layoutComponents();
		chart.addChartClickListener((ChartClickListener & Serializable) (ChartClickEvent event) -> container
				.onTimeSelected(new Date(toServerTime((long) event.getxAxisValue()))));
		// Toggles the series: when remove finds no entry, the name is added. The redraw applies
		// the visibility and recomputes the y maximum over visible series only.
		chart.addLegendItemClickListener((LegendItemClickListener & Serializable) (LegendItemClickEvent event) -> {
			String selectedSeries = event.getSeries().getName();
			if (!hiddenSeries.remove(selectedSeries)) {
				hiddenSeries.add(selectedSeries);
			}
			redrawChart();
		});
		chart.setSeriesVisibilityTogglingDisabled(false);
	}

	public CustomChart getChart() {
		return chart;
	}

	/**
	 * True when some timestamp at which the selected node has a value lies strictly closer than
	 * millis to date.
	 */
	public boolean hasDataAt(Date date, long millis) {
		return findNearestTimestamp(date.getTime(), millis) != null;
	}

	private Date snapToTimestamp(long timestamp) {
		return findNearestTimestamp(timestamp, 2 * getResolution().getDurationMillis());
	}

	/**
	 * Scans every timestamp at which the selected node has a value and keeps the one closest to
	 * timestamp, provided the distance is strictly below the limit. On a tie the earlier timestamp
	 * wins, because the comparison is strict. For example, with timestamps 0, 60000 and 120000, a
	 * target of 100000 and a limit of 120000, the distances are 100000, 40000 and 20000, so 120000
	 * is returned. The result is null when nothing qualifies.
	 */
	private Date findNearestTimestamp(long timestamp, long maximumDistanceMillis) {
		long closest = 0;
		long minDistance = Long.MAX_VALUE;
		TelemetryNode telemetryNode = controls.getSelectedNode();
		long[] timestamps = data.getTimestamps();
		int length = timestamps.length;
		for (int i = 0; i < length; i++) {
			long t = timestamps[i];
			if (hasValueAt(telemetryNode, i)) {
				long distance = Math.abs(t - timestamp);
				if (distance < minDistance && distance < maximumDistanceMillis) {
					closest = t;
					minDistance = distance;
				}
			}
		}
		return minDistance < Long.MAX_VALUE ? new Date(closest) : null;
	}

	/**
	 * Long.MIN_VALUE marks a missing sample. A single row with a larger value at this offset is
	 * enough.
	 */
	private boolean hasValueAt(TelemetryNode telemetryNode, int valueOffset) {
		for (TelemetryNode.Data telemetryData : telemetryNode.getData()) {
			if (telemetryData.getData()[valueOffset] > Long.MIN_VALUE) {
				return true;
			}
		}
		return false;
	}

	private void setupContextMenu() {
		ContextMenu contextMenu = new ContextMenu(chart, true);
		// Both zoom items act at the date of the last right-click and are enabled or disabled in
		// setData.
		zoomInItem = contextMenu.addItem("Zoom in here", Icons.ZOOMIN,
				(Menu.Command & Serializable) i -> controls.previousFrom(chart.getLastContextClickDate()));
		zoomOutItem = contextMenu.addItem("Zoom out here", Icons.ZOOMOUT,
				(Menu.Command & Serializable) i -> controls.nextFrom(chart.getLastContextClickDate()));
		List<TelemetryAction> treeSwitchers = container.getTreeSwitchers();
		if (treeSwitchers != null) {
			contextMenu.addSeparator();
			for (TelemetryAction action : treeSwitchers) {
				if (action != null) {
					contextMenu.addItem(action.toString(), Icons.EMPTY, (Menu.Command & Serializable) i -> {
						if (hoverDate == null) {
							Notification.show("Please perform this action near a data point",
									Notification.Type.WARNING_MESSAGE);
						} else {
							// Falls back to MINUTE when no data has been set yet.
							action.show(hoverDate,
									data == null ? DataIntervals.DataInterval.MINUTE : data.getDataInterval());
						}
					});
				} else {
					contextMenu.addSeparator();
				}
			}
		}

		contextMenu.addContextMenuOpenListener(
				x -> chart.translateXToValue(x.getContextClickEvent().getRelativeX()));
	}

	/**
	 * The controls sit on top, and the chart panel takes all remaining height.
	 */
	protected void layoutComponents() {
		addComponent(controls);
		addComponent(chartPanel);
		setExpandRatio(chartPanel, 1f);
	}

	/**
	 * Overridable factory called from the constructor before the chart or the context menu exists,
	 * so an override must not use them.
	 */
	protected TelemetryNavigationBar createControls() {
		return new TelemetryNavigationBar(this);
	}

	/**
	 * The controls are refreshed first because the later checks read their now-mode, interval and
	 * zoom state. Three outcomes follow. A dev license with an interval ordered after THREE_HOURS
	 * shows the license notice. With no previous data, the no-data notice appears. Otherwise the
	 * chart is redrawn. Export is disabled whenever a notice replaces the chart. Both notices are
	 * created once and reused, so the no-data text is the container message read the first time.
	 */
	public void setData(TelemetryData data) {
		this.data = data;
		controls.refresh(data);
		controls.updateControls();
		chart.setBackwardEnabled(!data.isNoPreviousData());
		chart.setForwardEnabled(!controls.isNowMode());
		if (WebApplication.getAppContext().isDevLicense()
				&& controls.getSelectedInterval().ordinal() > TelemetryInterval.THREE_HOURS.ordinal()) {
			if (devLicenseNotice == null) {
				devLicenseNotice = new InfoLabel(
						"With the free development license, torrenex only shows data from the last 24 hours");
			}
			chartPanel.setContent(devLicenseNotice);
			controls.setExportEnabled(false);
		} else if (data.isNoPreviousData()) {
			if (noDataNotice == null) {
				noDataNotice = new InfoLabel(container.getNoDataMessage());
			}
			chartPanel.setContent(noDataNotice);
			controls.setExportEnabled(false);
		} else {
			controls.setExportEnabled(true);
			redrawChart();
			if (data.isDevMode()) {
				Notification.show(
						"With the free development license, torrenex only shows data from the last 24 hours",
						Notification.Type.WARNING_MESSAGE);
			}
		}
		zoomInItem.setEnabled(controls.isZoomInEnabled());
		zoomOutItem.setEnabled(controls.isZoomOutEnabled());
	}

	/**
	 * Without a selected node nothing is drawn and the panel keeps its current content. Otherwise
	 * a stacked node gets an area chart and any other node a line chart, and the chart replaces
	 * any notice in the panel.
	 */
	public void redrawChart() {
		if (controls.getSelectedNode() == null) {
			return;
		}
		Configuration configuration = new Configuration();
		ChartModel chartModel = new ChartModel();
		chartModel.setType(isStacked() ? ChartType.AREA : ChartType.LINE);
		configuration.setChart(chartModel);
		configureChart(configuration);
		chart.drawChart(configuration);
		chartPanel.setContent(chart);
	}

	public TelemetryContainer getContainer() {
		return container;
	}

	public TelemetryNavigationBar getControls() {
		return controls;
	}

	private void configureChart(Configuration configuration) {
		TelemetryNode telemetryNode = controls.getSelectedNode();
		// The unit scale must be calculated before the unit label and levels are read below, since
		// they depend on it.
		telemetryNode
				.calculateUnitScale(WebApplication.getAppContext().getGlobalConfig().getFrequencyUnit());
		configuration.getCredits().setEnabled(false);
		configuration.getTitle().setText("");
		// Without a unit, the chart is drawn with no axes and no series.
		if (telemetryNode.getTelemetryUnit() == null) {
			return;
		}
		configureAxes(configuration, telemetryNode.getUnitLabel(), telemetryNode.getUnitLevels());
		YAxis yAxis = new YAxis();
		yAxis.setEndOnTick(true);
		yAxis.setMinPadding(0.05);
		yAxis.setMaxPadding(0.05);
		yAxis.setType(AxisType.LINEAR);
		Labels labels = new Labels();
		if (!telemetryNode.getUnitLabel().isEmpty()) {
			labels.setFormatter("function() {return this.value + ' " + telemetryNode.getUnitLabel() + "';}");
		}
		yAxis.setLabels(labels);
		yAxis.setTitle(new AxisTitle(""));
		if (container.isStartAtZero()) {
			yAxis.setMin(0.0);
		}

		configuration.addyAxis(yAxis);

		configuration.setPlotOptions(createPlotOptions());

		// With a previous maximum, the axis first opens at that value and is moved to the new one
		// 100 ms later, so it animates. For example, a previous maximum of 50 and a new one of 80
		// draws at 50 and then rescales to 80. If addSeries reset previousMax because all visible
		// data is zero, the maximum is set directly.
		double max = addSeries(configuration);
		if (previousMax != 0) {
			yAxis.setMax(previousMax);
			WebApplication.getAppContext().runLater(100, () -> yAxis.setExtremes(yAxis.getMin(), max, true, true));
		} else {
			yAxis.setMax(max);
		}
		previousMax = max;
		configuration.getTooltip().setXDateFormat(getDateFormat());
	}

	/**
	 * The format for the data interval is preferred, and the format of the time scale is the
	 * fallback.
	 */
	private String getDateFormat() {
		String forInterval = ChartDateFormats.forInterval(data.getDataInterval());
		if (forInterval != null) {
			return forInterval;
		}
		return getResolution().getFormat();
	}

	private TelemetryTimeScale getResolution() {
		return TelemetryTimeScale.forDuration(controls.getSelectedInterval().getTimeExtent());
	}

	/**
	 * The plot options must match the chart type chosen in redrawChart. Animation is turned off
	 * for both types.
	 */
	private AbstractPlotOptions createPlotOptions() {
		if (isStacked()) {
			PlotOptionsArea plotOptions = new PlotOptionsArea();
			plotOptions.setStacking(Stacking.NORMAL);
			plotOptions.setAnimation(false);
			plotOptions.setMarker(createMarker());
			return plotOptions;
		}
		PlotOptionsLine plotOptions = new PlotOptionsLine();
		plotOptions.setAnimation(false);
		plotOptions.setMarker(createMarker());
		return plotOptions;
	}

	protected Marker createMarker() {
		Marker marker = new Marker();
		marker.setSymbol(MarkerSymbolEnum.CIRCLE);
		return marker;
	}

	private boolean isStacked() {
		return controls.getSelectedNode().isStackedData();
	}

	/**
	 * The x window ends at the anchor time and spans the selected interval's extent. Values get
	 * two decimals in the tooltip when the unit has levels, and a single shared tooltip covers all
	 * series.
	 */
	private void configureAxes(Configuration configuration, String unitName, int unitLevels) {
		XAxis xAxis = new XAxis();
		xAxis.setType(AxisType.DATETIME);
		long end = getEndTime();
		xAxis.setMin(new Date(end - controls.getSelectedInterval().getTimeExtent()));
		xAxis.setMax(new Date(end));
		configureXAxis(xAxis);
		configuration.addxAxis(xAxis);
		Tooltip tooltip = configuration.getTooltip();
		if (unitLevels > 0) {
			tooltip.setValueDecimals(2);
		}
		if (!unitName.isEmpty()) {
			tooltip.setValueSuffix(" " + unitName);
		}
		tooltip.setShared(true);
	}

	protected void configureXAxis(XAxis xAxis) {
		// hook for subclasses to customize the x axis
	}

	/**
	 * When the container asks for it, seconds and milliseconds are cleared, so 12:34:56.789
	 * becomes 12:34:00.000.
	 */
	private long getEndTime() {
		long end = controls.getAnchorTime();
		if (isRoundToMinute()) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(end);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			end = cal.getTimeInMillis();
		}
		return end;
	}

	/**
	 * A series is added for every row, even when it is hidden or empty, so the legend always lists
	 * it. The index grows for each row, hidden ones included, which keeps colors stable while
	 * series are toggled. Stacked rows sum their maxima, while line rows take the largest. When
	 * all of them are 0, the previous maximum or else 10 is used.
	 */
	private double addSeries(Configuration configuration) {
		TelemetryNode telemetryNode = controls.getSelectedNode();
		List<DataSeries> list = Lists.newArrayList();
		long[] timestamps = data.getTimestamps();
		boolean noData = true;
		boolean anyData = false;
		int index = 0;
		double max = 0;
		for (TelemetryNode.Data telemetryData : telemetryNode.getData()) {
			DataSeries series = new DataSeries();
			series.setName(telemetryData.getDescription());
			boolean visible = !hiddenSeries.contains(series.getName());
			configureSeries(series, telemetryData.getSubId(), index++, visible);
			list.add(series);
			List<BigDecimal> values = telemetryData.getUnitScaledData();
			if (visible && values != null && hasAnyValue(values)) {
				fillSeries(series, timestamps, values);
				anyData = true;
				// This stays true only when every visible row that has values contains nothing but
				// zeros.
				noData = noData && !hasNonZeroValue(values);
				double max2 = maxValue(values);
				if (isStacked()) {
					max += max2;
				} else {
					max = Math.max(max, max2);
				}
			}
		}

		if (max == 0) {
			max = previousMax != 0 ? previousMax : 10;
		}
		// All visible data is zero, so the old maximum is used once and then dropped. For example,
		// with an old maximum of 50 the axis is set to 50 directly, without animation.
		if (anyData && noData) {
			previousMax = 0.0;
		}

		// Series are added in the reverse of the node's row order.
		Collections.reverse(list);
		for (DataSeries dataSeries : list) {
			configuration.addSeries(dataSeries);
		}
		return max;
	}

	/**
	 * Returns the largest non-null value, never below 0, plus 10% headroom. For example, values
	 * with a maximum of 40 give 44.
	 */
	private double maxValue(List<BigDecimal> values) {
		BigDecimal max = BigDecimal.ZERO;
		for (BigDecimal bigDecimal : values) {
			if (bigDecimal != null && bigDecimal.compareTo(max) > 0) {
				max = bigDecimal;
			}
		}
		return max.doubleValue() * 1.1;
	}

	private boolean hasNonZeroValue(List<BigDecimal> values) {
		for (BigDecimal bigDecimal : values) {
			if (bigDecimal != null && bigDecimal.compareTo(BigDecimal.ZERO) != 0) {
				return true;
			}
		}
		return false;
	}

	private boolean hasAnyValue(List<BigDecimal> values) {
		if (values != null) {
			for (BigDecimal value : values) {
				if (value != null) {
					return true;
				}
			}
		}
		return false;
	}

	private void configureSeries(DataSeries series, String subId, int index, boolean visible) {
		Color pickColor = pickColor(subId, index, isStacked());
		if (isStacked()) {
			PlotOptionsArea plotOptions = new PlotOptionsArea();
			plotOptions.setVisible(visible);
			if (pickColor != null) {
				plotOptions.setColor(pickColor);
			}
			series.setPlotOptions(plotOptions);
		} else {
			PlotOptionsLine plotOptions = new PlotOptionsLine();
			plotOptions.setVisible(visible);
			if (pickColor != null) {
				plotOptions.setColor(pickColor);
			}
			series.setPlotOptions(plotOptions);
		}
	}

	/**
	 * Containers that round to the minute get fixed colors for the subIds n, s, v and e. Any other
	 * subId gets null, even when stacked. Stacked series cycle through the theme colors but skip
	 * the first one, so with 5 colors index 0 maps to 1, index 3 to 4 and index 4 wraps back to 1.
	 * A null result leaves the default color in place.
	 */
	private Color pickColor(String subId, int index, boolean stacked) {
		if (isRoundToMinute()) {
			switch (subId) {
			case "n":
				return ChartColors.CATEGORY_N;
			case "s":
				return ChartColors.CATEGORY_S;
			case "v":
				return ChartColors.CATEGORY_V;
			case "e":
				return ChartColors.CATEGORY_E;
			}
		} else if (stacked) {
			Color[] colors = ChartOptions.get(WebApplication.getAppContext()).getTheme().getColors();
			// the first theme color is skipped
			return colors[(index % (colors.length - 1)) + 1];
		}
		return null;
	}

	private boolean isRoundToMinute() {
		return container.isRoundToMinute();
	}

	/**
	 * Points are added only when they are later than the last added point. When the gap to the
	 * previous timestamp exceeds five typical intervals, zeros are inserted one interval after the
	 * previous point and one interval before the current one. For example, with timestamps 0, 60,
	 * 120 and 1000 s, the check at index 3 uses an interval of 60 and a gap of 880, which exceeds
	 * 300, so zeros go in at 180 and 940. With only two timestamps, no gap check runs.
	 */
	private void fillSeries(DataSeries series, long[] timestamps, List<BigDecimal> values) {
		int fillCount = timestamps.length;
		Date previousDate = null;
		for (int i = 0; i < fillCount; i++) {
			long time = timestamps[i];
			Date date = new Date(time);
			if (previousDate == null || isLaterSameOffset(previousDate, date)) {
				// The second timestamp has no earlier interval to compare with, so the one that
				// follows it serves as the typical interval.
				if (i == 1 && i < fillCount - 1) {
					// gap detection on the second data value: if there is a long gap between
					// earliest data value and second data value, fill with zeros

					long previousTime = timestamps[i - 1];
					long nextTime = timestamps[i + 1];

					long offset = time - previousTime;
					long interval = nextTime - time;
					if (offset > 5 * interval) {
						// - insert zero immediately after earliest value
						series.add(new DataSeriesItem(new Date(previousTime + interval), 0));
						// - insert zero immediately before second value
						series.add(new DataSeriesItem(new Date(time - interval), 0));
					}
				} else if (i > 1) {
					// gap detection for later values: if there is a long gap between
					// the current value and the previous one, insert zeros
					long previousTime = timestamps[i - 1];
					long interval = previousTime - timestamps[i - 2];
					if (time - previousTime > 5 * interval) {
						// - insert zero immediately after previous value
						series.add(new DataSeriesItem(new Date(previousTime + interval), 0));
						// - insert zero immediately before current value
						series.add(new DataSeriesItem(new Date(time - interval), 0));
					}
				}

				BigDecimal value = values.get(i);
				boolean stacked = isStacked();
				// A stacked series skips null values and instead drops to zero 1 ms before and
				// after each run of values, so the area ends cleanly. A line series adds null
				// values as items as well. Only real items are reported to the container, never
				// the inserted zeros.
				if (!stacked || value != null) {
					if (stacked && i > 0 && values.get(i - 1) == null) {
						series.add(new DataSeriesItem(new Date(time - 1), 0));
					}
					DataSeriesItem item = new DataSeriesItem(date, value);
					series.add(item);
					container.onItemAdded(item);
					if (stacked && i < fillCount - 1 && values.get(i + 1) == null) {
						series.add(new DataSeriesItem(new Date(time + 1), 0));
					}
					previousDate = date;
				}
			}
		}
	}

	/**
	 * date2 is recomputed with date1's DST offset. In the wall-clock hour that repeats after
	 * daylight saving ends, a later instant can therefore compare as not later and is skipped.
	 */
	private boolean isLaterSameOffset(Date date1, Date date2) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		calendar2.set(Calendar.DST_OFFSET, calendar1.get(Calendar.DST_OFFSET));
		return calendar2.after(calendar1);
	}

	public long toServerTime(long clientTime) {
		return Util.toServerDate(clientTime).getTime();
	}

}
