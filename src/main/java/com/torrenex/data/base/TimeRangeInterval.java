package com.torrenex.data.base;

/**
 * A time span that a data view can show, e.g. one hour. toString gives the caption.
 */
public interface TimeRangeInterval {

	/**
	 * The length of the span in milliseconds.
	 */
	long getTimeExtent();

	/**
	 * Whether the view may follow the current time while this span is shown.
	 */
	boolean isAutoUpdateSupported();
}
