package com.torrenex.web.common.converters;

import com.vaadin.data.util.converter.Converter;

/**
 * A converter between a text field's text and a string of the model; subclasses convert in both
 * directions.
 */
@SuppressWarnings("rawtypes")
public abstract class StringConverter implements Converter {

	@Override
	public Class getModelType() {
		return String.class;
	}

	@Override
	public Class getPresentationType() {
		return String.class;
	}
}
