// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the labels drawn at points.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

public class DataLabels implements Serializable {

	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
