// Stand-in for the maker's string helper.
package com.ejt.framework.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static String repeat(String text, int count) {
		return text.repeat(count);
	}
}
