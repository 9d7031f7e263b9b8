package com.torrenex.data.transactions;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.data.vmdata.TelemetryInterval;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;

/**
 * The periods that transaction trees are recorded for. toString gives the caption.
 */
public enum TransactionTreeInterval implements TimeRangeInterval {
	MINUTE("1 minute", 60 * 1000L, TelemetryInterval.TEN_MINUTES),
	TEN_MINUTE("10 minutes", 10 * 60 * 1000L, TelemetryInterval.EIGHTY_MINUTES),
	HOUR("1 hour", 60 * 60 * 1000L, TelemetryInterval.ONE_DAY),
	DAY("1 day", 24 * 60 * 60 * 1000L, TelemetryInterval.THIRTY_DAYS);

	/**
	 * The telemetry intervals of the time line above a transaction tree.
	 */
	public static final Collection<TelemetryInterval> ALL_TIME_LINE_INTERVALS = Collections.unmodifiableSet(
			EnumSet.of(TelemetryInterval.TEN_MINUTES, TelemetryInterval.EIGHTY_MINUTES, TelemetryInterval.ONE_DAY, TelemetryInterval.THIRTY_DAYS));

	private final String caption;
	private final long timeExtent;
	private final TelemetryInterval minimumTimeLineInterval;

	TransactionTreeInterval(String caption, long timeExtent, TelemetryInterval minimumTimeLineInterval) {
		this.caption = caption;
		this.timeExtent = timeExtent;
		this.minimumTimeLineInterval = minimumTimeLineInterval;
	}

	public long getTimeExtent() {
		return timeExtent;
	}

	public boolean isAutoUpdateSupported() {
		return this != DAY;
	}

	/**
	 * The shortest time line span in which one tree of this interval is a point of its own.
	 */
	public TelemetryInterval getMinimumTimeLineInterval() {
		return minimumTimeLineInterval;
	}

	/**
	 * From the end of one period to the middle of the next.
	 */
	public long getJumpOffset() {
		return timeExtent / 2;
	}

	/**
	 * Recorded periods start on multiples of the extent.
	 */
	public boolean isAligned(Date time) {
		return time.getTime() % timeExtent == 0;
	}

	@Override
	public String toString() {
		return caption;
	}
}
