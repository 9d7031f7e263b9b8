/*
 * Turns a duration in milliseconds into one whole, rounded-down count of the largest unit that
 * fits, e.g. 90000 ms gives "1 minute" and 7200000 ms gives "2 hours". A year counts as 365 days,
 * and anything under a second gives "0 seconds".
 */
package com.torrenex.web.helpers;

public class DurationFormatter {

	private DurationFormatter() {
		// empty
	}

	public static String formatDuration(long duration) {
		long seconds = duration / 1000;
		if (seconds < 60)
			return pluralize(seconds, "second", "seconds");
		long minutes = seconds / 60;
		if (minutes < 60)
			return pluralize(minutes, "minute", "minutes");
		long hours = minutes / 60;
		if (hours < 24)
			return pluralize(hours, "hour", "hours");
		long days = hours / 24;
		if (days < 365)
			return pluralize(days, "day", "days");
		long years = days / 365;
		return pluralize(years, "year", "years");
	}

	private static String pluralize(long n, String singular, String plural) {
		return n + " " + (n == 1 ? singular : plural);
	}

}
