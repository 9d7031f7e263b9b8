package com.torrenex.common.beans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

	private CollectionUtils() {
	}

	/**
	 * The elements whose class the given class loader resolves to that same class.
	 */
	public static <T> List<T> filterByClassLoader(Collection<? extends T> elements, ClassLoader classLoader) {
		List<T> result = new ArrayList<>();
		for (T element : elements) {
			try {
				if (Class.forName(element.getClass().getName(), false, classLoader) == element.getClass()) {
					result.add(element);
				}
			} catch (ClassNotFoundException e) {
				// not visible through the loader
			}
		}
		return result;
	}
}
