/*
 * Converts between semicolon-separated text and an array of componentClass, either as wrapper
 * objects or as primitives. convertToModel splits the text with split and parses each element with
 * parse. convertToPresentation writes each element followed by a semicolon, which split reads back
 * because an empty part after the last semicolon is dropped.
 */
package com.torrenex.web.common.converters;

import com.vaadin.data.util.converter.Converter;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An array typed as its elements separated by semicolons, e.g. "A;B;C". Strings may be quoted, so
 * that they can be empty or hold semicolons; a quote within quotes is doubled. An empty element is
 * null, except after the last semicolon.
 */
@SuppressWarnings("rawtypes")
public class StringToArrayConverter implements Converter<String, Object> {

	private final Class<?> componentClass;
	/**
	 * When false, the array is built of the primitive type, which cannot hold an empty (null)
	 * element.
	 */
	private final boolean objectArray;

	/**
	 * @param objectArray whether the array holds objects; else it holds the primitive values
	 */
	public StringToArrayConverter(Class<?> componentClass, boolean objectArray) {
		this.componentClass = componentClass;
		this.objectArray = objectArray;
	}

	@Override
	public Object convertToModel(String value, Class<?> targetType, Locale locale) throws ConversionException {
		if (value == null) {
			return null;
		}
		List<String> elements = split(value);
		// Guava's unwrap turns e.g. Integer.class into int.class and leaves a class without a
		// primitive form, such as String, as it is.
		Class<?> type = objectArray ? componentClass : com.google.common.primitives.Primitives.unwrap(componentClass);
		Object array = Array.newInstance(type, elements.size());
		for (int i = 0; i < elements.size(); i++) {
			String element = elements.get(i);
			if (element == null && !objectArray) {
				throw new ConversionException("Element " + (i + 1) + " is empty");
			}
			// Only non-string elements are trimmed, so spaces inside a string are kept; Array.set
			// unboxes a value stored into a primitive array.
			Array.set(array, i, element == null ? null : parse(componentClass == String.class ? element : element.trim(), i));
		}
		return array;
	}

	private Object parse(String text, int index) {
		try {
			if (componentClass == String.class) {
				return text;
			} else if (componentClass == Character.class) {
				if (text.length() != 1) {
					throw new IllegalArgumentException();
				}
				return text.charAt(0);
			} else if (componentClass == Boolean.class) {
				return Boolean.valueOf(text);
			} else if (componentClass == BigInteger.class) {
				return new BigInteger(text);
			} else if (componentClass == BigDecimal.class) {
				return new BigDecimal(text);
			}
			// Any other class needs a static valueOf(String), e.g. Integer.valueOf; a missing
			// method or a failed parse ends in the catch below, which numbers elements from 1.
			return componentClass.getMethod("valueOf", String.class).invoke(null, text);
		} catch (Exception e) {
			throw new ConversionException("Element " + (index + 1) + " is not a " + componentClass.getSimpleName() + ": " + text);
		}
	}

	private static List<String> split(String text) {
		List<String> elements = new ArrayList<>();
		StringBuilder element = new StringBuilder();
		boolean quoted = false;
		boolean wasQuoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Inside quotes, two quotes in a row are one literal quote and the second is skipped,
			// so "a""b" yields a"b.
			if (c == '"' && quoted && i + 1 < text.length() && text.charAt(i + 1) == '"') {
				element.append('"');
				i++;
			} else if (c == '"') {
				if (!quoted && element.toString().trim().isEmpty()) {
					element.setLength(0);
				}
				quoted = !quoted;
				wasQuoted = true;
			} else if (c == ';' && !quoted) {
				// An empty part that was never quoted gives null, e.g. "1;;2" gives 1, null, 2; a
				// quoted part keeps its text untrimmed, so a pair of quotes gives an empty string.
				elements.add(element.length() == 0 && !wasQuoted ? null : wasQuoted ? element.toString() : element.toString().trim());
				element.setLength(0);
				wasQuoted = false;
			} else if (!quoted && wasQuoted && c <= ' ') {
				continue;
			} else {
				element.append(c);
			}
		}
		// An empty unquoted rest after the last semicolon adds nothing, so "1;2;" has two
		// elements.
		if (element.length() > 0 || wasQuoted) {
			elements.add(wasQuoted ? element.toString() : element.toString().trim());
		}
		return elements;
	}

	@Override
	public String convertToPresentation(Object value, Class<? extends String> targetType, Locale locale) {
		if (value == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < Array.getLength(value); i++) {
			Object element = Array.get(value, i);
			// Strings are quoted with inner quotes doubled, and null is written as nothing, so [1,
			// null] becomes "1;;" and reads back as the same two elements.
			text.append(element == null ? "" : element instanceof String ? "\"" + ((String) element).replace("\"", "\"\"") + "\"" : element).append(';');
		}
		return text.toString();
	}

	@Override
	public Class<Object> getModelType() {
		return Object.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}
}
