package com.torrenex.web.views.data.common.timerange;

import com.torrenex.data.base.TimeRangeInterval;

/**
 * The time range last chosen for one kind of interval, so that other views with the same kind
 * start there.
 */
public class TimeRangeState<I extends TimeRangeInterval> {

	private final I interval;
	private final long endTime;
	private final boolean nowMode;

	private TimeRangeState(I interval, long endTime, boolean nowMode) {
		this.interval = interval;
		this.endTime = endTime;
		this.nowMode = nowMode;
	}

	public static <I extends TimeRangeInterval> TimeRangeState<I> create(I interval, long endTime, boolean nowMode) {
		return new TimeRangeState<>(interval, endTime, nowMode);
	}

	public I getInterval() {
		return interval;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isNowMode() {
		return nowMode;
	}

	@SuppressWarnings("unchecked")
	public Class<I> getIntervalClass() {
		return (Class<I>) interval.getClass();
	}
}
