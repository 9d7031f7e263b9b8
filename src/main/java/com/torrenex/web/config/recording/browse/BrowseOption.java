package com.torrenex.web.config.recording.browse;

/**
 * Where a chooser takes the classes from. toString gives the caption.
 */
public enum BrowseOption {
	BROWSE_VMS("From a connected VM"),
	BROWSE_ARCHIVES("From the class archive");

	private final String caption;

	BrowseOption(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
