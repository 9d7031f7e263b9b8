package com.torrenex.web.common.converters;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

/**
 * A single character entered as text; empty text is null.
 */
public class StringToCharacterConverter implements Converter<String, Character> {

	@Override
	public Character convertToModel(String value, Class<? extends Character> targetType, Locale locale) throws ConversionException {
		if (value == null || value.isEmpty()) {
			return null;
		}
		if (value.length() != 1) {
			throw new ConversionException("Please enter a single character");
		}
		return value.charAt(0);
	}

	@Override
	public String convertToPresentation(Character value, Class<? extends String> targetType, Locale locale) {
		return value == null ? null : value.toString();
	}

	@Override
	public Class<Character> getModelType() {
		return Character.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}
}
