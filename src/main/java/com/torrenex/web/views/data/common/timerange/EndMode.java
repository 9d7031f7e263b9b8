package com.torrenex.web.views.data.common.timerange;

/**
 * Where a time range ends: at the present, which it follows, or at a chosen date.
 */
public enum EndMode {
	NOW("now"),
	DATE("a date");

	private final String caption;

	EndMode(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
