// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a series of a chart; toString lists its name and points.
package com.vaadin.addon.charts.model;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public abstract class Series implements Serializable {

	private String name;
	private AbstractPlotOptions plotOptions;
	private Integer yAxis;

	protected Series(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlotOptions(AbstractPlotOptions plotOptions) {
		this.plotOptions = plotOptions;
	}

	/** The index of the y axis in the configuration that this series is drawn against. */
	public void setyAxis(Integer yAxis) {
		this.yAxis = yAxis;
	}

	protected String describe(List<?> points) {
		String list = points.stream().map(String::valueOf).collect(Collectors.joining(", "));
		return name == null ? list : name + ": " + list;
	}
}
