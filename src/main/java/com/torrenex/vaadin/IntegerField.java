package com.torrenex.vaadin;

import com.vaadin.data.util.converter.Converter;
import com.vaadin.data.util.converter.StringToIntegerConverter;
import com.vaadin.server.UserError;
import com.vaadin.ui.TextField;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A text field for a whole number, not negative unless allowed. Validators see the number; an
 * empty field is null. Text that is no whole number is refused: the field keeps its value and
 * shows why.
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

	@Override
	protected void setValue(String newFieldValue, boolean repaintIsNotNeeded, boolean ignoreReadOnly) {
		try {
			// the constructor clears the field before the converter is set
			if (getConverter() != null) {
				getConverter().convertToModel(newFieldValue, getModelType(), getLocale());
			}
		} catch (Converter.ConversionException e) {
			setComponentError(new UserError(getConversionError(getModelType(), e)));
			return;
		}
		setComponentError(null);
		super.setValue(newFieldValue, repaintIsNotNeeded, ignoreReadOnly);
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
