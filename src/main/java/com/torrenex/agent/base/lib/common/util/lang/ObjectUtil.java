package com.torrenex.agent.base.lib.common.util.lang;

import java.util.Objects;

public final class ObjectUtil {
	private ObjectUtil() {
	}

	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
