// Stand-in for the Vaadin Charts add-on (not served by Maven Central): everything a chart draws: title, axes, series and options.
package com.vaadin.addon.charts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration implements Serializable {

	private ChartModel chart = new ChartModel();
	private final Title title = new Title();
	private final Credits credits = new Credits();
	private final Legend legend = new Legend();
	private Tooltip tooltip = new Tooltip();
	private final List<XAxis> xAxes = new ArrayList<>();
	private final List<YAxis> yAxes = new ArrayList<>();
	private final List<Series> series = new ArrayList<>();
	private List<AbstractPlotOptions> plotOptions = new ArrayList<>();

	public ChartModel getChart() {
		return chart;
	}

	public void setChart(ChartModel chart) {
		this.chart = chart;
	}

	public Title getTitle() {
		return title;
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public Credits getCredits() {
		return credits;
	}

	public Legend getLegend() {
		return legend;
	}

	public Tooltip getTooltip() {
		return tooltip;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public void setPlotOptions(AbstractPlotOptions... plotOptions) {
		this.plotOptions = Arrays.asList(plotOptions);
	}

	public List<Series> getSeries() {
		return series;
	}

	public void setSeries(Series... series) {
		setSeries(Arrays.asList(series));
	}

	public void setSeries(List<Series> series) {
		this.series.clear();
		this.series.addAll(series);
	}

	public void addSeries(Series series) {
		this.series.add(series);
	}

	/** The first x axis, added when there is none yet. */
	public XAxis getxAxis() {
		if (xAxes.isEmpty()) {
			xAxes.add(new XAxis());
		}
		return xAxes.get(0);
	}

	public void addxAxis(XAxis axis) {
		xAxes.add(axis);
	}

	public void removexAxes() {
		xAxes.clear();
	}

	/** The first y axis, added when there is none yet. */
	public YAxis getyAxis() {
		if (yAxes.isEmpty()) {
			yAxes.add(new YAxis());
		}
		return yAxes.get(0);
	}

	public void addyAxis(YAxis axis) {
		yAxes.add(axis);
	}
}
