package com.torrenex.web.common.converters;

import com.google.common.primitives.Primitives;
import com.vaadin.data.util.converter.Converter;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An array entered as text, its elements separated by semicolons. Strings may be quoted, with
 * quotes inside doubled; an empty element is null, and a trailing semicolon adds none.
 */
public class StringToArrayConverter implements Converter<String, Object> {

	private final Class<?> componentClass;
	private final boolean objectArray;

	/**
	 * @param componentClass the element class, a wrapper class for an array of primitives
	 * @param objectArray false for an array of primitives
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
		Object array = Array.newInstance(objectArray ? componentClass : Primitives.unwrap(componentClass), elements.size());
		for (int i = 0; i < elements.size(); i++) {
			String element = elements.get(i);
			if (element == null && !objectArray) {
				throw new ConversionException("Element " + (i + 1) + " is empty");
			}
			Array.set(array, i, element == null ? null : parse(element));
		}
		return array;
	}

	private List<String> split(String text) {
		List<String> elements = new ArrayList<>();
		StringBuilder element = new StringBuilder();
		boolean quoted = false;
		boolean wasQuoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c != '"') {
					element.append(c);
				} else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
					element.append(c);
					i++;
				} else {
					quoted = false;
				}
			} else if (c == '"' && componentClass == String.class) {
				quoted = true;
				wasQuoted = true;
			} else if (c == ';') {
				elements.add(element.length() > 0 || wasQuoted ? element.toString() : null);
				element.setLength(0);
				wasQuoted = false;
			} else {
				element.append(c);
			}
		}
		if (element.length() > 0 || wasQuoted) {
			elements.add(element.toString());
		}
		return elements;
	}

	private Object parse(String element) {
		if (componentClass == String.class) {
			return element;
		}
		String text = element.trim();
		if (componentClass == Character.class) {
			if (text.length() != 1) {
				throw new ConversionException("\"" + element + "\" is not a single character");
			}
			return text.charAt(0);
		}
		try {
			try {
				return componentClass.getMethod("valueOf", String.class).invoke(null, text);
			} catch (NoSuchMethodException e) {
				return componentClass.getConstructor(String.class).newInstance(text);
			}
		} catch (InvocationTargetException e) {
			throw new ConversionException("\"" + element + "\" is not a valid " + Primitives.unwrap(componentClass).getSimpleName() + " value");
		} catch (ReflectiveOperationException e) {
			throw new ConversionException(e.getMessage());
		}
	}

	@Override
	public String convertToPresentation(Object value, Class<? extends String> targetType, Locale locale) {
		if (value == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < Array.getLength(value); i++) {
			Object element = Array.get(value, i);
			if (i > 0) {
				text.append(';');
			}
			if (element instanceof String && (((String) element).isEmpty() || ((String) element).contains(";") || ((String) element).contains("\""))) {
				text.append('"').append(((String) element).replace("\"", "\"\"")).append('"');
			} else if (element != null) {
				text.append(element);
			}
		}
		if (Array.getLength(value) > 0 && Array.get(value, Array.getLength(value) - 1) == null) {
			text.append(';');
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
