// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the marker drawn at points.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

public class Marker implements Serializable {

	private boolean enabled = true;
	private MarkerSymbolEnum symbol;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSymbol(MarkerSymbolEnum symbol) {
		this.symbol = symbol;
	}
}
