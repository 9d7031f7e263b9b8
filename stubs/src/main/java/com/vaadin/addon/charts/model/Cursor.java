// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the mouse cursor over series.
package com.vaadin.addon.charts.model;

public enum Cursor {
	POINTER
}
