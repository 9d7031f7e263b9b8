// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the title of an axis.
package com.vaadin.addon.charts.model;

public class AxisTitle extends Title {

	public AxisTitle(String text) {
		super(text);
	}
}
