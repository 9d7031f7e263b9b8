// Stand-in for the maker's file name helper.
package com.ejt.framework.util;

public final class FileNameUtil {

	private FileNameUtil() {
	}

	/**
	 * Replaces each character that is not a letter, digit, '.', '-' or '_' with '_'.
	 */
	public static String toFileName(String text) {
		return text.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
