package com.torrenex.data.user.viewsettings;

/**
 * The value by which the dashboard ranks business transactions. toString gives the caption.
 */
public enum TransactionPrimaryMeasure {
	TOTAL_TIME("Total time"),
	AVERAGE_TIME("Average time"),
	COUNT("Invocation count");

	private final String caption;

	TransactionPrimaryMeasure(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
