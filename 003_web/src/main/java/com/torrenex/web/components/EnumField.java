/*
 * Selection field whose options are the constants of an enum, either every constant of a class or
 * a chosen EnumSet. The static factories only choose a caption and an option source, and both
 * constructors end in the CaptionSelect constructor.
 */
package com.torrenex.web.components;

import java.util.Arrays;
import java.util.EnumSet;

public class EnumField<E extends Enum<E>> extends CaptionSelect<E> {

    public static <E extends Enum<E>> EnumField<E> of(Class<E> type) {
        return ofNamed(null, type);
    }

    public static <E extends Enum<E>> EnumField<E> ofNamed(String caption, Class<E> type) {
        return new EnumField<E>(caption, type);
    }

    public static <E extends Enum<E>> EnumField<E> ofSet(EnumSet<E> set) {
        return new EnumField<E>(null, set);
    }

    public static <E extends Enum<E>> EnumField<E> ofNamedSet(String caption, EnumSet<E> set) {
        return new EnumField<E>(caption, set);
    }

    public EnumField(String caption, Class<E> type) {
        // EnumSet.copyOf on a plain list throws IllegalArgumentException when the list is empty,
        // so an enum class with no constants cannot be used here.
        this(caption, EnumSet.copyOf(Arrays.asList(type.getEnumConstants())));
    }

    public EnumField(String caption, EnumSet<E> values) {
        super(caption, values);
    }
}
