package com.torrenex.data.user.viewsettings;

/**
 * Whether the dashboard's problems show the count or the share of policy violations first.
 * toString gives the caption.
 */
public enum ProblemPolicyPrimaryMeasure {
	ABSOLUTE("Absolute count"),
	PERCENTAGE("Percentage");

	private final String caption;

	ProblemPolicyPrimaryMeasure(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
