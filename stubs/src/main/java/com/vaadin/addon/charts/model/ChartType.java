// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the kind of chart.
package com.vaadin.addon.charts.model;

public enum ChartType {
	LINE, AREA, COLUMN, PIE
}
