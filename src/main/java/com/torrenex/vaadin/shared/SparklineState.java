package com.torrenex.vaadin.shared;

import com.torrenex.vaadin.Sparkline;

import java.io.Serializable;

/**
 * What a sparkline shows: its points, the range of the graph and the labels beside it.
 */
public class SparklineState implements Serializable {
	public double[] data = new double[0];
	public int graphWidth;
	public int graphHeight;
	public double displayRangeMin;
	/**
	 * The graph reaches at least up to this value; a higher point raises it.
	 */
	public double displayRangeMax;
	public boolean minMaxDotsVisible;
	public String explicitMaxLabelValue;
	public String explicitMinLabelValue;
	public String explicitCurrentLabelValue;
	public String unitLabel;

	/**
	 * The sparkline as HTML, which is how grids show the state.
	 */
	@Override
	public String toString() {
		return Sparkline.encode(this);
	}
}
