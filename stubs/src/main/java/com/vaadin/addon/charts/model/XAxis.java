// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the x axis.
package com.vaadin.addon.charts.model;

public class XAxis extends Axis {
}
