// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the scale of an axis.
package com.vaadin.addon.charts.model;

public enum AxisType {
	LINEAR, DATETIME
}
