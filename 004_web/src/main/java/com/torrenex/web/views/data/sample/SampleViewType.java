/*
 * Sample view kinds, whose toString returns a readable label such as "Call tree".
 */
package com.torrenex.web.views.data.sample;

public enum SampleViewType {
	CALL_TREE("Call tree"), HOT_SPOTS("Hot spots");

	private String label;

	private SampleViewType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

}
