/*
 * Holds histogram buckets in a mutable list that callers fill through getEntries, as there is no
 * setter; each entry has a start time, end time and sample count.
 */
package com.torrenex.data.sampling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How many method samples of a transaction were recorded in consecutive time buckets.
 */
public class SampleHistogramData implements Serializable {
	private List<Entry> entries = new ArrayList<>();

	public List<Entry> getEntries() {
		return entries;
	}

	/**
	 * Its fields are set only by the three-argument constructor; the empty constructor leaves them
	 * all at zero.
	 */
	public static class Entry implements Serializable {
		private long startTime;
		private long endTime;
		private int sampleCount;

		public Entry() {
		}

		public Entry(long startTime, long endTime, int sampleCount) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.sampleCount = sampleCount;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public int getSampleCount() {
			return sampleCount;
		}
	}
}
