package com.torrenex.web.config.recording.browse;

/**
 * What a chooser picks classes for.
 */
public enum RecordingType {
	TRANSACTION_CLASSES("classes");

	private final String itemName;

	RecordingType(String itemName) {
		this.itemName = itemName;
	}

	public String getItemName() {
		return itemName;
	}
}
