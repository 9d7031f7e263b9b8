package com.torrenex.agent.config.telemetry;

/**
 * The unit of a telemetry's values. A unit with several labels is shown at a unit level: level 0
 * is the recorded unit, each further level the next larger one (e.g. B, kB, MB).
 */
public enum TelemetryUnit {
	COUNT("Count", 4, ""),
	PERCENT("Percent", 3, "%"),
	BYTES("Bytes", 4, "B", "kB", "MB", "GB", "TB"),
	MILLISECONDS("Milliseconds", 4, "ms", "s"),
	PER_SECOND("Per second", 4, "/s");

	private final String caption;
	private final int displayDigits;
	private final String[] labels;

	TelemetryUnit(String caption, int displayDigits, String... labels) {
		this.caption = caption;
		this.displayDigits = displayDigits;
		this.labels = labels;
	}

	/**
	 * The number of characters that a value label of this unit may take.
	 */
	public int getDisplayDigits() {
		return displayDigits;
	}

	public String[] getLabels() {
		return labels.clone();
	}

	public String getLabel(int unitLevel) {
		return labels[Math.max(0, Math.min(unitLevel, labels.length - 1))];
	}

	public int getMaxLabelWidth() {
		int width = 0;
		for (String label : labels) {
			width = Math.max(width, label.length());
		}
		return width;
	}

	@Override
	public String toString() {
		return caption;
	}
}
