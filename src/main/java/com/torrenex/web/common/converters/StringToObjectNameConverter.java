package com.torrenex.web.common.converters;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * An MBean object name entered as text; empty text is null.
 */
public class StringToObjectNameConverter implements Converter<String, ObjectName> {

	@Override
	public ObjectName convertToModel(String value, Class<? extends ObjectName> targetType, Locale locale) throws ConversionException {
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			return new ObjectName(value);
		} catch (MalformedObjectNameException e) {
			throw new ConversionException(e.getMessage());
		}
	}

	@Override
	public String convertToPresentation(ObjectName value, Class<? extends String> targetType, Locale locale) {
		return value == null ? null : value.toString();
	}

	@Override
	public Class<ObjectName> getModelType() {
		return ObjectName.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}
}
