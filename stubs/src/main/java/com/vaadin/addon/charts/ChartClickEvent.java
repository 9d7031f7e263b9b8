// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a click on the chart's plot area.
package com.vaadin.addon.charts;

import com.vaadin.ui.Component;

public class ChartClickEvent extends Component.Event {

	private final double xAxisValue;

	public ChartClickEvent(Chart source, double xAxisValue) {
		super(source);
		this.xAxisValue = xAxisValue;
	}

	public double getxAxisValue() {
		return xAxisValue;
	}
}
