// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the options of line series.
package com.vaadin.addon.charts.model;

public class PlotOptionsLine extends AbstractPlotOptions {
}
