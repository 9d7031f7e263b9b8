/*
 * Builds an ItemSelect over enum constants, either every constant of an enum class or a given
 * EnumSet; the factories without a caption pass null.
 */
package com.torrenex.web.common.widgets;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * A select of values of an enumeration (all or the specified ones)
 */
public class EnumOptions<E extends Enum<E>> extends ItemSelect<E> {
	public static <E extends Enum<E>> EnumOptions<E> of(Class<E> typeLiteral) {
		return of(null, typeLiteral);
	}
	public static <E extends Enum<E>> EnumOptions<E> of(String caption, Class<E> typeLiteral) {
		return new EnumOptions<E>(caption, typeLiteral);
	}
	public static <E extends Enum<E>> EnumOptions<E> ofSet(EnumSet<E> options) {
		return new EnumOptions<E>(null, options);
	}
	public static <E extends Enum<E>> EnumOptions<E> ofSet(String caption, EnumSet<E> options) {
		return new EnumOptions<E>(caption, options);
	}
	public EnumOptions(String caption, Class<E> typeLiteral) {
		// EnumSet.copyOf on a collection throws IllegalArgumentException when it is empty, so an
		// enum class without constants fails here.
		this(caption, EnumSet.copyOf(Arrays.asList(typeLiteral.getEnumConstants())));
	}
	public EnumOptions(String caption, EnumSet<E> options) {
		super(caption, options);
	}
}
