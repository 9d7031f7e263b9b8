package com.torrenex.agent.util;

public final class CompareUtil {
	private CompareUtil() {
	}

	/**
	 * Null-safe comparison; null sorts first.
	 */
	public static <T extends Comparable<? super T>> int compare(T a, T b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		return a.compareTo(b);
	}
}
