// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the shape of point markers.
package com.vaadin.addon.charts.model;

public enum MarkerSymbolEnum {
	CIRCLE
}
