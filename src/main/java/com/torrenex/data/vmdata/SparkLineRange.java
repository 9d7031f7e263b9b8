package com.torrenex.data.vmdata;

import com.torrenex.data.transactions.TransactionTreeInterval;

/**
 * The time span that a sparkline covers. toString gives the caption.
 */
public enum SparkLineRange {
	LAST_HOUR("Last hour", 60 * 60 * 1000L),
	LAST_DAY("Last day", 24 * 60 * 60 * 1000L);

	private final String caption;
	private final long duration;

	SparkLineRange(String caption, long duration) {
		this.caption = caption;
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return caption;
	}

	/**
	 * The transaction trees that cover the range.
	 */
	public TransactionTreeInterval getTransactionTreeInterval() {
		return this == LAST_HOUR ? TransactionTreeInterval.HOUR : TransactionTreeInterval.DAY;
	}
}
