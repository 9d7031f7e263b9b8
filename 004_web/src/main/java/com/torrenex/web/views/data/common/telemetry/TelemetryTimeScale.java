package com.torrenex.web.views.data.common.telemetry;

/**
 * Time scales for all possible interval ranges to display, based on the
 * duration of an interval. The time scale is declared from smallest to largest.
 */
public enum TelemetryTimeScale {

	MINUTE(60000L, "%Y-%m-%d %H:%M:%S"),
	TEN_MINUTES(600000L, "%Y-%m-%d %H:%M"),
	TWO_HOURS(7200000L, "%Y-%m-%d %H:%M"),
	DAY(86400000L, "%Y-%m-%d %H:%M"),
	WEEK(604800000L, "%Y-%m-%d"),
	MONTH(2592000000L, "%Y-%m-%d"),
	YEAR(31536000000L, "%Y-%m");

	/**
	 * Find a {@link TelemetryTimeScale} for a duration in milliseconds.
	 * 
	 * @param duration
	 *            the duration in milliseconds
	 * @return the best matching {@link TelemetryTimeScale}
	 */
	public static TelemetryTimeScale forDuration(long duration) {
		// Thresholds are not the scales' own durations. YEAR applies only above 63072000000 ms
		// (730 days), TWO_HOURS above one hour, TEN_MINUTES above twenty minutes. Examples: 90
		// minutes gives TWO_HOURS, exactly one hour gives TEN_MINUTES.
		if (duration > 63072000000L) {
			return YEAR;
		} else if (duration > 2592000000L) {
			return MONTH;
		} else if (duration > 604800000L) {
			return WEEK;
		} else if (duration > 86400000L) {
			return DAY;
		} else if (duration > 3600000L) {
			return TWO_HOURS;
		} else if (duration > 1200000L) {
			return TEN_MINUTES;
		}
		return MINUTE;
	}

	private long durationMillis;

	private String format;

	private TelemetryTimeScale(long durationMillis, String format) {
		this.durationMillis = durationMillis;
		this.format = format;
	}

	public long getDurationMillis() {
		return durationMillis;
	}

	public String getFormat() {
		return format;
	}
}
