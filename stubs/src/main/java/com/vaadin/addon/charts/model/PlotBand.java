// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a coloured band across an axis range.
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Color;

import java.io.Serializable;
import java.util.Date;

public class PlotBand implements Serializable {

	private Color color;
	private Date from;
	private Date to;

	public void setColor(Color color) {
		this.color = color;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public void setTo(Date to) {
		this.to = to;
	}
}
