package com.torrenex.data.config.triggers;

/**
 * The unit of a recording time. toString gives the caption.
 */
public enum TimeUnit {
	SECONDS("seconds"),
	MINUTES("minutes"),
	HOURS("hours");

	private final String caption;

	TimeUnit(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
