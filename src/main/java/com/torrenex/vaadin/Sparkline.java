/*
 * Renders a sparkline's state as HTML. encode widens the display range to cover every data point,
 * maps each point into an SVG polyline with optional dots on extreme points, then appends the
 * escaped current value, unit and min/max labels. SparklineState.toString calls encode, while an
 * instance just holds a state built by its constructor and setValues.
 */
package com.torrenex.vaadin;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.vaadin.shared.SparklineState;

import java.util.List;
import java.util.Locale;

/**
 * A sparkline drawn as HTML: the points as an SVG line, then the current value with its unit and
 * the minimum and maximum.
 */
public final class Sparkline {

	private Sparkline() {
	}

	public static String encode(SparklineState state) {
		double min = state.displayRangeMin;
		double max = state.displayRangeMax;
		for (double value : state.data) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		// A flat series inside a flat range would divide by zero; span 1 instead puts every point
		// on the bottom edge, e.g. values 5,5 with range 5..5 give y = height.
		double span = max > min ? max - min : 1;
		int width = state.graphWidth;
		int height = state.graphHeight;
		StringBuilder points = new StringBuilder();
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < state.data.length; i++) {
			// A single point sits at the right edge; otherwise points are spaced evenly, e.g.
			// width 100 with 5 points gives x = 0, 25, 50, 75, 100.
			double x = state.data.length == 1 ? width : i * (double) width / (state.data.length - 1);
			// SVG y grows downward, so min maps to y = height and max to y = 0.
			double y = height - (state.data[i] - min) / span * height;
			points.append(String.format(Locale.ROOT, "%.1f,%.1f ", x, y));
			if (state.minMaxDotsVisible && (state.data[i] == min || state.data[i] == max)) {
				dots.append(String.format(Locale.ROOT, "<circle cx=\"%.1f\" cy=\"%.1f\" r=\"1.5\"/>", x, y));
			}
		}
		StringBuilder html = new StringBuilder("<span class=\"sparkline\"><svg width=\"").append(width).append("\" height=\"").append(height)
				.append("\"><polyline fill=\"none\" stroke=\"currentColor\" points=\"").append(points.toString().trim()).append("\"/>")
				.append(dots).append("</svg> ");
		String current = "<b>" + escape(state.explicitCurrentLabelValue) + "</b> " + escape(state.unitLabel);
		if (state.currentValueOnly) {
			return "<span class=\"sparkline\">" + current + "</span>";
		}
		if (!state.hideCurrentValue) {
			html.append(current);
		}
		html.append(" <span class=\"sparkline-range\">").append(escape(state.explicitMinLabelValue)).append(" - ")
				.append(escape(state.explicitMaxLabelValue)).append("</span></span>");
		return html.toString();
	}

	private static String escape(String text) {
		return text == null ? "" : HtmlUtil.escapeHtml(text);
	}

	private SparklineState state;

	public Sparkline(String unitLabel, int graphWidth, int graphHeight, double displayRangeMin, double displayRangeMax) {
		state = new SparklineState();
		state.unitLabel = unitLabel;
		state.graphWidth = graphWidth;
		state.graphHeight = graphHeight;
		state.displayRangeMin = displayRangeMin;
		state.displayRangeMax = displayRangeMax;
	}

	public void setValues(List<? extends Number> values) {
		state.data = values.stream().mapToDouble(Number::doubleValue).toArray();
	}

	public SparklineState getState() {
		return state;
	}
}
