// Stand-in for the maker's open type helper.
package com.jprofiler.mbean;

import java.util.Arrays;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.SimpleType;

public final class OpenTypes {

	private OpenTypes() {
	}

	/**
	 * True for one-dimensional arrays of simple values that can be typed as text: not dates,
	 * object names or void.
	 */
	public static boolean isSupportedArray(ArrayType<?> type) {
		return type.getDimension() == 1 && type.getElementOpenType() instanceof SimpleType
				&& !Arrays.asList(SimpleType.DATE, SimpleType.OBJECTNAME, SimpleType.VOID).contains(type.getElementOpenType());
	}
}
