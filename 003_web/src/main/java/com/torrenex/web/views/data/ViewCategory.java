/*
 * Lists the top-level groups of the data-view tree, each carrying a display label that toString
 * returns.
 */
package com.torrenex.web.views.data;

/**
 * Category in data views
 */
public enum ViewCategory {
	TRANSACTIONS("Transactions"),
	TELEMETRIES("Telemetries"),
	PROBE_HOTSPOTS("Probe Hot Spots"), 
	CPU("CPU"), 
	MEMORY("Memory");
	
	// Fields
	private String label;

	private ViewCategory(String label) {
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
