package com.torrenex.web.common;

import com.torrenex.core.time.DataIntervals.DataInterval;

/**
 * The chart tooltips' date formats for values of a resolution.
 */
public final class ChartDateFormats {

	private ChartDateFormats() {
	}

	/**
	 * The format that shows a value of the resolution to its precision; null where the chart's
	 * time scale decides.
	 */
	public static String forInterval(DataInterval interval) {
		switch (interval) {
		case HOUR:
			return "%Y-%m-%d %H:00";
		case DAY:
			return "%Y-%m-%d";
		default:
			return null;
		}
	}
}
