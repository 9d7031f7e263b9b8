/*
 * Adds a Long count property and a String vm property to the base sample time properties.
 */
package com.torrenex.web.views.data.sample;

public class CountVmContainer extends SampleTimeContainer {

	public CountVmContainer() {
		initProperties();
	}

	@Override
	protected void addProperties() {
		super.addProperties();
		addProperty("count", Long.class);
		addProperty("vm", String.class);
	}
}
