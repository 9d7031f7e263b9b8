package com.torrenex.data.transactions;

/**
 * How a cursor for a requested time is found: the period starting exactly then, or the nearest.
 */
public enum TimeRequirement {
	START_TIME,
	NEAREST_START_TIME
}
