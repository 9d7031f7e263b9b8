// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the options of pie series.
package com.vaadin.addon.charts.model;

public class PlotOptionsPie extends AbstractPlotOptions {
}
