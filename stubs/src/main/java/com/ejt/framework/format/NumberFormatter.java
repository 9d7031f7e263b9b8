// Stand-in for the maker's number formatter (also imported as NumberFormatUtil).
package com.ejt.framework.format;

import java.util.Locale;

public final class NumberFormatter {

	private NumberFormatter() {
	}

	public static String formatDecimal(double value, int decimals) {
		return String.format(Locale.ENGLISH, "%." + decimals + "f", value);
	}
}
