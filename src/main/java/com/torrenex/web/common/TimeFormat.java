/*
 * Splits a span of milliseconds into d, h, min and s, starting from the largest nonzero unit, and
 * keeps at most two units.
 */
package com.torrenex.web.common;

/**
 * Formats spans of time for people: the two largest units, e.g. "3 h 12 min".
 */
public final class TimeFormat {

	private static final long[] UNITS = { 24 * 3600_000L, 3600_000L, 60_000L, 1000L };
	private static final String[] NAMES = { "d", "h", "min", "s" };

	private TimeFormat() {
	}

	public static String formatDuration(long millis) {
		StringBuilder text = new StringBuilder();
		// Negative spans count as 0.
		long rest = Math.max(0, millis);
		int parts = 0;
		for (int i = 0; i < UNITS.length && parts < 2; i++) {
			long count = rest / UNITS[i];
			// Once one unit is shown, the next is shown even when zero: 3,600,000 ms gives "1 h 0
			// min".
			if (count > 0 || parts > 0) {
				text.append(text.length() > 0 ? " " : "").append(count).append(' ').append(NAMES[i]);
				rest -= count * UNITS[i];
				parts++;
			}
		}
		// Spans under a second give "0 s".
		return parts == 0 ? "0 s" : text.toString();
	}
}
