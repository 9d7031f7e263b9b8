/*
 * Converter between a File model value and the String a field shows. Files are shown as absolute
 * paths, and text typed back is wrapped in a new File. Null passes through as null both ways.
 */
package com.torrenex.web.components;

import com.vaadin.data.util.converter.Converter;

import java.io.File;
import java.util.Locale;

public class FileConverter implements Converter {

	public File toFile(String value, Class<? extends File> targetType, Locale locale) throws ConversionException {
		return value == null ? null : new File(value);
	}

	public String toPath(File value, Class<? extends String> targetType, Locale locale) throws ConversionException {
		// A relative file shows resolved against the working directory, e.g. new File("a.txt")
		// shows as that directory's path followed by a.txt.
		return value == null ? null : value.getAbsolutePath();
	}

	@Override
	public Class<File> getModelType() {
		return File.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}

	@Override
	public Object convertToPresentation(Object value, Class targetType, Locale locale) throws ConversionException {
		return toPath((File) value, targetType, locale);
	}

	@Override
	public Object convertToModel(Object value, Class targetType, Locale locale) throws ConversionException {
		return toFile((String) value, targetType, locale);
	}

}
