// Stand-in for the Vaadin Charts add-on (not served by Maven Central): one point of a data series; toString gives "x or name = y".
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Color;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataSeriesItem implements Serializable {

	private Date x;
	private String name;
	private Number y;
	private Color color;

	public DataSeriesItem(Date x, Number y) {
		this.x = x;
		this.y = y;
	}

	public DataSeriesItem(String name, Number y, Color color) {
		this.name = name;
		this.y = y;
		this.color = color;
	}

	public Number getY() {
		return y;
	}

	public void setY(Number y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return (name != null ? name : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(x)) + " = " + y;
	}
}
