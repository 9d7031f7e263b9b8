package com.torrenex.data.dashboard;

/**
 * Which transactions the dashboard time line counts. toString gives the caption.
 */
public enum TimelineType {
	ALL("All transactions"),
	WEB("Web transactions");

	private final String caption;

	TimelineType(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
