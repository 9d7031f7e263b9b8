// Stand-in for the Vaadin Charts add-on (not served by Maven Central): how series are stacked.
package com.vaadin.addon.charts.model;

public enum Stacking {
	NORMAL
}
