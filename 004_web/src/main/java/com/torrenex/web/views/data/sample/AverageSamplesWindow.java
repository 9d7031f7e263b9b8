/*
 * Shows a column chart of how many samples each histogram entry recorded, and, for a time range
 * the user drags on the chart, the server-averaged sample result together with the number of
 * samples averaged. createChart fetches the histogram, and when it has entries,
 * createConfiguration sets the axes and preselects a default range through selectRange.
 * selectRange stores the range, draws it as a band, sums the counts and loads the averaged result
 * into the sample view. onSampleAction adds the stored range to exports, and open shows the window
 * only when there are samples.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.agent.sampling.SampleResult;
import com.torrenex.data.sampling.SampleHistogramData;
import com.torrenex.data.sampling.SampleHistogramData.Entry;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartSelectionListener;
import com.vaadin.addon.charts.model.Axis;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.AxisType;
import com.vaadin.addon.charts.model.ChartModel;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.PlotBand;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.util.Util;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class AverageSamplesWindow extends ConfigPanel implements SampleViewHost {

	private SampleViewModel sampleSource;
	private Label averageLabel;
	private SampleView timeSeries;
	private Chart chart;
	/**
	 * Kept so that selectRange can sum the counts again for each new range.
	 */
	private SampleHistogramData histogram;
	/**
	 * Stays false when the histogram is empty or cannot be fetched, which keeps open from showing
	 * the window.
	 */
	private boolean hasSamples;
	/**
	 * Range from the last call to selectRange, written into export parameters.
	 */
	private Date rangeStart;
	private Date rangeEnd;

	public AverageSamplesWindow(final SampleViewModel sampleSource) {
		this.sampleSource = sampleSource;
		initialize();
	}

	@Override
	public ViewEnvironment getViewEnvironment() {
		return sampleSource.getViewEnvironment();
	}

	@Override
	public void onSampleAction(final ExportData exportData) {
		sampleSource.addExportParameters(exportData);
		exportData.setParameter("startTime", rangeStart);
		exportData.setParameter("endTime", rangeEnd);
	}

	@Override
	protected void addContent(VerticalLayout verticalLayout) {
		verticalLayout.setHeight("100%");
		verticalLayout.setSpacing(true);

		averageLabel = new Label();
		averageLabel.addStyleName("value-label");

		timeSeries = new SampleView(this, true);

		// Must come after the label and sample view are created, because the default range chosen
		// inside createChart writes to both.
		chart = createChart();

		final HorizontalLayout labelPanel = new HorizontalLayout();
		labelPanel.setSpacing(true);
		Dialogs.addMiddleAligned(new Label("Number of averaged samples:"), labelPanel);
		Dialogs.addMiddleAligned(averageLabel, labelPanel);
		Dialogs.addMiddleAligned(timeSeries.getControls().getComponent(), labelPanel);
		verticalLayout.addComponent(labelPanel);

		verticalLayout.addComponent(timeSeries);
		verticalLayout.setExpandRatio(timeSeries, 1);
		verticalLayout.addComponent(chart);
	}

	@Override
	protected void configureButtonBar(final ButtonBar buttonBar) {
		super.configureButtonBar(buttonBar);
		buttonBar.setCancelButtonVisible(false);
	}

	private Chart createChart() {
		final Chart chart = new Chart(ChartType.COLUMN);
		chart.setHeight("120px");
		chart.setWidth("100%");
		// Converts the client selection into server dates, then redraws so the new band becomes
		// visible. The intersection cast makes the lambda serializable.
		chart.addChartSelectionListener((ChartSelectionListener & Serializable) event -> {
			selectRange(Util.toServerDate(event.getSelectionStart().longValue()), Util.toServerDate(event.getSelectionEnd().longValue()), chart.getConfiguration());
			chart.drawChart();
		});
		try {
			histogram = getWebApplication().getServerConnection().getSampleHistogram(sampleSource.getSampleKey());
			final List<Entry> samples = histogram.getEntries();
			hasSamples = samples.size() > 0;
			if (hasSamples) {
				final Configuration configuration = createConfiguration(samples);
				configuration.addSeries(createDataSeries(samples));
				chart.drawChart(configuration);
			}
		} catch (final RemoteException e) {
			WebApplication.handleRemoteException(e);
		}

		return chart;
	}

	private Configuration createConfiguration(final List<Entry> entries) {
		// configure chart
		final Configuration configuration = new Configuration();
		final ChartModel chartModel = configuration.getChart();
		chartModel.setZoomType(ZoomType.X);
		chartModel.setReflow(false);
		chartModel.setBorderWidth(0);
		configuration.getTitle().setText("");
		final XAxis xAxis = configuration.getxAxis();
		xAxis.setType(AxisType.DATETIME);
		xAxis.setShowLastLabel(true);
		// Zooming cannot go below five days (432,000,000 ms).
		xAxis.setMinRange(5L * 24L * 3600L * 1000L);
		xAxis.setMax(new Date());
		xAxis.setTitle(new AxisTitle(""));
		// Default range ends one hour after the last entry ends and starts 24 hours earlier; for
		// example, a last entry ending at 10:00 gives 11:00 the day before to 11:00. The entries
		// list must be non-empty, which hasSamples ensures.
		final long entriesEnd = entries.get(entries.size() - 1).getEndTime();
		final Date defaultEnd = new Date(entriesEnd + 3600L * 1000L);
		final Date defaultStart = new Date(defaultEnd.getTime() - 24L * 3600L * 1000L);
		selectRange(defaultStart, defaultEnd, configuration);

		final Axis yAxis = configuration.getyAxis();
		yAxis.setTitle("");
		// The maximum is at least 2 and rounded up to an even number, so the tick interval max / 2
		// is a whole number. For example, a largest count of 7 gives a maximum of 8 with ticks
		// every 4.
		int max = 2;
		for (final Entry entry : entries) {
			max = Math.max(max, entry.getSampleCount());
		}
		if (max % 2 != 0) {
			max++;
		}
		yAxis.setMax(max);
		yAxis.setTickInterval(max / 2);

		configuration.getTooltip().setEnabled(false);
		configuration.getLegend().setEnabled(false);
		configuration.getCredits().setEnabled(false);

		// options for the series
		final PlotOptionsColumn column = new PlotOptionsColumn();
		column.setShadow(false);
		column.setEnableMouseTracking(false);
		column.setAnimation(false);
		column.setGroupPadding(0);
		column.setPointPadding(0);
		column.setBorderWidth(0);
		// Each column is one hour (3,600,000 ms) wide.
		column.setPointRange(60 * 60 * 1000);

		configuration.setPlotOptions(column);
		return configuration;
	}

	private DataSeries createDataSeries(final List<Entry> entries) {
		final DataSeries series = new DataSeries();
		series.setPlotOptions(new PlotOptionsColumn());
		for (final Entry entry : entries) {
			// A point sits at the midpoint of its entry's interval; for example, start 0 and end
			// 3,600,000 give 1,800,000.
			final Date pointDate = new Date(entry.getStartTime() + (entry.getEndTime() - entry.getStartTime()) / 2);
			series.add(new DataSeriesItem(pointDate, entry.getSampleCount()));
		}
		return series;
	}

	/**
	 * Replaces any earlier band with a single new one and recomputes the label from the stored
	 * histogram before asking the server for the averaged result.
	 */
	private void selectRange(final Date startDate, final Date endDate, final Configuration configuration) {
		rangeStart = startDate;
		rangeEnd = endDate;
		final PlotBand plotBand = new PlotBand();
		plotBand.setColor(new SolidColor(0, 255, 0, 0.2));
		plotBand.setFrom(startDate);
		plotBand.setTo(endDate);
		configuration.getxAxis().setPlotBands(new PlotBand[] { plotBand });
		int sampleCount = 0;
		for (final Entry entry : histogram.getEntries()) {
			// Only entries inside the range count; an entry starting at the range start counts,
			// while one touching the end or crossing either edge is left out.
			if (entry.getStartTime() >= startDate.getTime() && entry.getEndTime() < endDate.getTime()) {
				sampleCount += entry.getSampleCount();
			}
		}
		// The count shown is summed locally from the histogram, not taken from the server result.
		averageLabel.setValue(String.valueOf(sampleCount));

		try {
			final SampleResult result = getWebApplication().getServerConnection().getAveragedSamples(sampleSource.getSampleKey(), startDate.getTime(), endDate.getTime());
			timeSeries.showSampleResult(result, true);
		} catch (final RemoteException e) {
			WebApplication.handleRemoteException(e);
		}
	}

	@Override
	protected String getTitle() {
		return "Average Multiple Samples";
	}

	@Override
	protected ConfigDescription createDescription() {
		return new ConfigDescription("sum.svg", "Show the average of a time range of recorded samples",
				"Select a time range in the time series graph below to show the average of multiple samples.");
	}

	@Override
	protected String getWindowWidth() {
		return Dialogs.percentOfScreenWidth(80);
	}

	@Override
	protected String getWindowHeight() {
		if (WebApplication.get().isSmallScreen()) {
			// Small screens get a fixed height instead of a share of the screen.
			return "80em";
		}
		return Dialogs.percentOfScreenHeight(80);
	}

	@Override
	public void open() {
		// Without samples only a warning appears and the window stays closed.
		if (hasSamples) {
			super.open();
		} else {
			Notification.show("No samples have been recorded for the selected transaction", Notification.Type.WARNING_MESSAGE);
		}
	}
}
