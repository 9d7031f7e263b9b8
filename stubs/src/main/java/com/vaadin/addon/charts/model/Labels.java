// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the labels of an axis.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

public class Labels implements Serializable {

	private String formatter;

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}
}
