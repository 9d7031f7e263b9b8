// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the y axis.
package com.vaadin.addon.charts.model;

public class YAxis extends Axis {
}
