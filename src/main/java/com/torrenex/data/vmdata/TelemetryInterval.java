package com.torrenex.data.vmdata;

import com.torrenex.data.base.TimeRangeInterval;

/**
 * The time spans a telemetry chart can show, shortest first. toString gives the caption.
 */
public enum TelemetryInterval implements TimeRangeInterval {
	TEN_MINUTES("10 minutes", 10 * Times.MINUTE),
	EIGHTY_MINUTES("80 minutes", 80 * Times.MINUTE),
	THREE_HOURS("3 hours", 3 * Times.HOUR),
	ONE_DAY("1 day", Times.DAY),
	THREE_DAYS("3 days", 3 * Times.DAY),
	THIRTY_DAYS("30 days", 30 * Times.DAY);

	private final String caption;
	private final long timeExtent;

	TelemetryInterval(String caption, long timeExtent) {
		this.caption = caption;
		this.timeExtent = timeExtent;
	}

	public long getTimeExtent() {
		return timeExtent;
	}

	/**
	 * Spans of up to a day can follow the current time.
	 */
	public boolean isAutoUpdateSupported() {
		return timeExtent <= Times.DAY;
	}

	@Override
	public String toString() {
		return caption;
	}

	interface Times {
		long MINUTE = 60 * 1000L;
		long HOUR = 60 * MINUTE;
		long DAY = 24 * HOUR;
	}
}
