/*
 * Wraps one sparkline's data with an optional override scale and orders items by their data.
 * getScale returns the value given to setScale once that has been called, and otherwise the data's
 * own scaled maximum, which is the value a scaler replaces.
 */
package com.torrenex.web.views.vms;

import com.torrenex.data.vmdata.SparkLineData;

import org.jetbrains.annotations.NotNull;

public class SparkLineItem implements Comparable {
	private SparkLineData data;
	private double scale;
	private boolean scaleSet = false;

	public SparkLineItem(SparkLineData data) {
		this.data = data;
	}

	public double getScale() {
		if (scaleSet)
			return scale;
		return data.getScaledMaxDisplayValue();
	}

	public void setScale(double scale) {
		this.scale = scale;
		scaleSet = true;
	}

	public SparkLineData getData() {
		return data;
	}

	public int compareItem(@NotNull SparkLineItem o) {
		return data.compareTo(o.data);
	}

	@Override
	public int compareTo(@NotNull Object o) {
		// Any argument that is not a SparkLineItem fails here with a ClassCastException.
		return compareItem((SparkLineItem) o);
	}

}
