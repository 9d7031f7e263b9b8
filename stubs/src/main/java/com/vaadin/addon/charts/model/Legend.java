// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the legend of a chart.
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Color;

import java.io.Serializable;

public class Legend implements Serializable {

	private boolean enabled = true;
	private Number borderWidth;
	private Color backgroundColor;
	private Number y;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBorderWidth(Number borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setY(Number y) {
		this.y = y;
	}
}
