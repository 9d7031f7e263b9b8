// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a series of items, each with its own x, name or colour.
package com.vaadin.addon.charts.model;

import java.util.ArrayList;
import java.util.List;

public class DataSeries extends Series {

	private final List<DataSeriesItem> items = new ArrayList<>();

	public DataSeries() {
		super(null);
	}

	public void add(DataSeriesItem item) {
		items.add(item);
	}

	@Override
	public String toString() {
		return describe(items);
	}
}
