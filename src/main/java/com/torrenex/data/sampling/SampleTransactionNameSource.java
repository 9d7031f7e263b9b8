package com.torrenex.data.sampling;

/**
 * Where the transaction names to choose from for method samples come from. toString gives the
 * caption; getSampledVerbose the caption while a policy type restricts the samples.
 */
public enum SampleTransactionNameSource {
	LAST_HOUR("Recorded in the last hour", "Sampled in the last hour"),
	LAST_DAY("Recorded in the last day", "Sampled in the last day"),
	LAST_MONTH("Recorded in the last month", "Sampled in the last month"),
	SAMPLED("With method samples", "All sampled transactions");

	private final String caption;
	private final String sampledVerbose;

	SampleTransactionNameSource(String caption, String sampledVerbose) {
		this.caption = caption;
		this.sampledVerbose = sampledVerbose;
	}

	public String getSampledVerbose() {
		return sampledVerbose;
	}

	@Override
	public String toString() {
		return caption;
	}
}
