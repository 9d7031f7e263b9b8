package com.torrenex.data.config;

/**
 * The time base in which frequency telemetries are shown. toString gives the caption, getLabel the
 * suffix of a value.
 */
public enum FrequencyUnit {
	PER_SECOND("Per second", "/s"),
	PER_MINUTE("Per minute", "/min"),
	PER_HOUR("Per hour", "/h");

	/** The length of the longest label. */
	public static final int MAX_LABEL_WIDTH = 4;

	private final String caption;
	private final String label;

	FrequencyUnit(String caption, String label) {
		this.caption = caption;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return caption;
	}
}
