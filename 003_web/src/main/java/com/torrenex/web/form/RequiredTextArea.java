/*
 * Full-width text area, optionally required, that shows null as empty text and reports converter
 * failures as validation errors.
 */
package com.torrenex.web.form;

import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.TextArea;

public class RequiredTextArea extends TextArea implements ActivityListener {
  private final boolean required;
  private boolean errorsVisible;

  public RequiredTextArea(String caption, boolean required, String requiredError) {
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
    // Only a field made required at construction toggles the required flag with its enabled state;
    // disabling drops the requirement.
    if (required) {
      setRequired(enabled);
    }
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
        // Converting first turns a ConversionException into an InvalidValueException carrying the
        // converter's message and cause, so it surfaces through the same validation path as other
        // errors before the inherited checks run.
        getConverter().convertToModel(value, Object.class, getLocale());
      } catch (Converter.ConversionException e) {
        Validator.InvalidValueException invalid = new Validator.InvalidValueException(e.getMessage());
        invalid.initCause(e);
        throw invalid;
      }
    }
    super.validate(value);
  }

  @Override
  protected void validate(String value) throws Validator.InvalidValueException {
    validateValue(value);
  }
}
