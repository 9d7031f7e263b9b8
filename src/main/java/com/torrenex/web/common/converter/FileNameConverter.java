/*
 * Passes a file name between a text field and the model unchanged, except that empty text reaches
 * the model as null.
 */
package com.torrenex.web.common.converter;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

/**
 * Shows a file name as it is; an empty text is no file.
 */
public class FileNameConverter implements Converter<String, String> {

	@Override
	public String convertToModel(String value, Class<? extends String> targetType, Locale locale) {
		// Both null and empty text mean no file, so the model holds only a non-empty name or null.
		return value == null || value.isEmpty() ? null : value;
	}

	@Override
	public String convertToPresentation(String value, Class<? extends String> targetType, Locale locale) {
		return value;
	}

	@Override
	public Class<String> getModelType() {
		return String.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}
}
