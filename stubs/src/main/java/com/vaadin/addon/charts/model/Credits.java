// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the credits line under a chart.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

public class Credits implements Serializable {

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
