/*
 * Full-width text field, optionally required, that shows null as empty text, judges emptiness by
 * the converted value for non-String models, and reports converter failures and composite
 * validation failures as a single InvalidValueException.
 */
package com.torrenex.web.form;

import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.TextField;

public class RequiredTextField extends TextField implements ActivityListener {
  private final boolean required;
  private boolean errorsVisible;

  public RequiredTextField(String caption, boolean required, String requiredError) {
    super(caption);
    this.required = required;
    if (required) {
      setRequired(true);
      setRequiredError(requiredError);
    }
    // Show null as an empty string.
    setNullRepresentation("");
    setWidth("100%");
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (required) {
      setRequired(enabled);
    }
  }
  
  @Override
  public boolean isEmpty() {
    Converter converter = getConverter();
    // With a converter to a non-String model, emptiness means the converted value is null rather
    // than the text being empty.
    if (converter != null && !converter.getModelType().equals(String.class)) {
      return getConvertedValue() == null;
    }
    return super.isEmpty();
  }

  @Override
  protected boolean shouldHideErrors() {
    return !errorsVisible && super.shouldHideErrors();
  }

  @Override
  public void setActive(boolean active) {
    errorsVisible = active;
  }
  
  protected void validateValue(String value) throws Validator.InvalidValueException {
    if (getConverter() != null) {
      try {
        // Conversion errors are rewrapped as InvalidValueException with the converter's message
        // and the original as cause.
        getConverter().convertToModel(value, Object.class, getLocale());
      } catch (Converter.ConversionException e) {
        Validator.InvalidValueException invalid = new Validator.InvalidValueException(e.getMessage());
        invalid.initCause(e);
        throw invalid;
      }
    }
    try {
      super.validate(value);
    } catch (Validator.InvalidValueException e) {
      // Rethrow the first cause, if there is one.
      Validator.InvalidValueException[] causes = e.getCauses();
      // When validation yields several causes only the first is thrown, so its specific message is
      // what reaches the caller.
      if (causes != null && causes.length > 0) {
        e = causes[0];
      }
      throw e;
    }
  }

  @Override
  protected void validate(String value) throws Validator.InvalidValueException {
    validateValue(value);
  }
}
