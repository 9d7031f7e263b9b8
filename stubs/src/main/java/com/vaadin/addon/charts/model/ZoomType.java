// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the axes a selection zooms.
package com.vaadin.addon.charts.model;

public enum ZoomType {
	X
}
