// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a chart theme: series colours and axis defaults.
package com.vaadin.addon.charts.model.style;

import com.vaadin.addon.charts.model.YAxis;

import java.io.Serializable;

public abstract class Theme implements Serializable {

	private final Color[] colors;
	private final YAxis yAxis = new YAxis();

	protected Theme(Color... colors) {
		this.colors = colors;
	}

	public Color[] getColors() {
		return colors;
	}

	public YAxis getyAxis() {
		return yAxis;
	}
}
