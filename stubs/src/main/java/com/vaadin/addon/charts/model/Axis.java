// Stand-in for the Vaadin Charts add-on (not served by Maven Central): an axis; dates are kept as epoch milliseconds.
package com.vaadin.addon.charts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Its settings are only stored and never drawn, unlike the add-on, where they set the browser
 * chart's axis.
 */
public abstract class Axis implements Serializable {

	private AxisType type = AxisType.LINEAR;
	private Title title = new AxisTitle("");
	private Labels labels;
	private Number min;
	private Number max;
	private Number minRange;
	private Number tickInterval;
	private Number minPadding;
	private Number maxPadding;
	private boolean showFirstLabel = true;
	private boolean showLastLabel;
	private boolean endOnTick;
	private boolean opposite;
	private final List<PlotBand> plotBands = new ArrayList<>();

	public void setType(AxisType type) {
		this.type = type;
	}

	public Title getTitle() {
		return title;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	public void setTitle(String text) {
		setTitle(new AxisTitle(text));
	}

	public void setLabels(Labels labels) {
		this.labels = labels;
	}

	public Number getMin() {
		return min;
	}

	public void setMin(Number min) {
		this.min = min;
	}

	public void setMin(Date min) {
		setMin(min.getTime());
	}

	public void setMax(Number max) {
		this.max = max;
	}

	public void setMax(Date max) {
		setMax(max.getTime());
	}

	/** Sets both ends; redrawing and animation are the client's part. */
	public void setExtremes(Number min, Number max, boolean redraw, boolean animate) {
		setMin(min);
		setMax(max);
	}

	public void setMinRange(Number minRange) {
		this.minRange = minRange;
	}

	public void setTickInterval(Number tickInterval) {
		this.tickInterval = tickInterval;
	}

	public void setMinPadding(Number minPadding) {
		this.minPadding = minPadding;
	}

	public void setMaxPadding(Number maxPadding) {
		this.maxPadding = maxPadding;
	}

	public void setShowFirstLabel(boolean showFirstLabel) {
		this.showFirstLabel = showFirstLabel;
	}

	public void setShowLastLabel(boolean showLastLabel) {
		this.showLastLabel = showLastLabel;
	}

	public void setEndOnTick(boolean endOnTick) {
		this.endOnTick = endOnTick;
	}

	public void setOpposite(boolean opposite) {
		this.opposite = opposite;
	}

	public void setPlotBands(PlotBand... plotBands) {
		this.plotBands.clear();
		this.plotBands.addAll(Arrays.asList(plotBands));
	}

	public void addPlotBand(PlotBand plotBand) {
		plotBands.add(plotBand);
	}

	public Number getMax() {
		return max;
	}
}
