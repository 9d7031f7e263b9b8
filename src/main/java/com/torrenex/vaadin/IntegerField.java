package com.torrenex.vaadin;

import com.vaadin.data.util.converter.StringToIntegerConverter;
import com.vaadin.ui.TextField;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A text field for a whole number, not negative unless allowed. Validators see the number; an
 * empty field is null.
 */
public class IntegerField extends TextField {

	private boolean allowNegative;

	public IntegerField() {
		addValidator(value -> {
			if (!allowNegative && value instanceof Number && ((Number) value).longValue() < 0) {
				throw new com.vaadin.data.Validator.InvalidValueException("The value must not be negative");
			}
		});
		setNullRepresentation("");
		setConverter(new StringToIntegerConverter() {
			@Override
			protected NumberFormat getFormat(Locale locale) {
				NumberFormat format = super.getFormat(locale);
				format.setGroupingUsed(false);
				return format;
			}
		});
	}

	public void setAllowNegative(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}

	/**
	 * The number in the field, 0 while it is empty.
	 */
	public int getNumberValue() {
		Integer value = (Integer) getConvertedValue();
		return value == null ? 0 : value;
	}
}
