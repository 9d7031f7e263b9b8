package com.torrenex.shared.availability;

/**
 * Whether recorded data can be shown for a position in time.
 */
public enum Availability {
	AVAILABLE(true),
	NO_DATA(false),
	/** Not shown because the server runs on a development licence, which keeps one day. */
	DEV_MODE(false);

	private final boolean available;

	Availability(boolean available) {
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}
}
