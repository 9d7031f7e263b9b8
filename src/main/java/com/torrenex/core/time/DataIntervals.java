package com.torrenex.core.time;

/**
 * The resolutions in which the server keeps recorded data.
 */
public final class DataIntervals {
	private DataIntervals() {
	}

	public enum DataInterval {
		MINUTE(60 * 1000L),
		TEN_MINUTES(10 * 60 * 1000L),
		HOUR(60 * 60 * 1000L),
		DAY(24 * 60 * 60 * 1000L);

		private final long duration;

		DataInterval(long duration) {
			this.duration = duration;
		}

		public long getDuration() {
			return duration;
		}
	}
}
