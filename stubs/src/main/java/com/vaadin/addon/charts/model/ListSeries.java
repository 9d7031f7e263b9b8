// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a series of plain values.
package com.vaadin.addon.charts.model;

import java.util.ArrayList;
import java.util.List;

public class ListSeries extends Series {

	private final List<Number> data = new ArrayList<>();

	public ListSeries(String name) {
		super(name);
	}

	public void addData(Number value) {
		data.add(value);
	}

	@Override
	public String toString() {
		return describe(data);
	}
}
