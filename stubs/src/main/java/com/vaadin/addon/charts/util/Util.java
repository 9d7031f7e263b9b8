// Stand-in for the Vaadin Charts add-on (not served by Maven Central): date conversion between chart values and server dates.
package com.vaadin.addon.charts.util;

import java.util.Date;

public class Util {

	private Util() {
	}

	/**
	 * Chart values in this stand-in are plain epoch milliseconds, so the conversion keeps the
	 * value.
	 */
	public static Date toServerDate(double chartValue) {
		return new Date((long) chartValue);
	}
}
