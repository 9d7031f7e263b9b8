package com.torrenex.agent.config.recording;

import com.torrenex.agent.config.base.OverridableSettings;

/**
 * The method sampling settings of a group: whether the agent samples the call stacks of slow
 * transactions, how often it takes a sample, and from which duration on a transaction is sampled.
 */
public class SamplingOptions extends OverridableSettings {

	private boolean recordSamples = true;
	private int samplingInterval = 5;
	private int minimumDuration = 1000;

	public boolean isRecordSamples() {
		return recordSamples;
	}

	public void setRecordSamples(boolean recordSamples) {
		this.recordSamples = changed("recordSamples", this.recordSamples, recordSamples);
	}

	/**
	 * The time between two samples of a transaction in milliseconds.
	 */
	public int getSamplingInterval() {
		return samplingInterval;
	}

	public void setSamplingInterval(int samplingInterval) {
		this.samplingInterval = changed("samplingInterval", this.samplingInterval, samplingInterval);
	}

	/**
	 * Transactions that take at least this many milliseconds are sampled.
	 */
	public int getMinimumDuration() {
		return minimumDuration;
	}

	public void setMinimumDuration(int minimumDuration) {
		this.minimumDuration = changed("minimumDuration", this.minimumDuration, minimumDuration);
	}
}
