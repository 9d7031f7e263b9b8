/*
 * Text area that remembers whether it was built as required and keeps that rule tied to its
 * enabled state. It shows null as empty text and checks that the text converts before running the
 * usual validation.
 */
package com.torrenex.web.common.form;

import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.TextArea;

public class ValidatedTextArea extends TextArea implements HideErrorsAware {
    private final boolean required;
    private boolean showErrors;

    public ValidatedTextArea(String caption, boolean required, String requiredError) {
        super(caption);
        this.required = required;
        if (required) {
            setRequired(true);
            setRequiredError(requiredError);
        }
        // Null values display as an empty area.
        setNullRepresentation("");
        setWidth("100%");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Fields not built as required never become required here.
        if (required) setRequired(enabled);
    }

    @Override
    protected boolean shouldHideErrors() {
        return !showErrors && super.shouldHideErrors();
    }

    @Override
    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    protected void validateText(String text) throws Validator.InvalidValueException {
        if (getConverter() != null) {
            try {
                // Conversion is attempted only to test the text; the result is discarded.
                getConverter().convertToModel(text, Object.class, getLocale());
            } catch (Converter.ConversionException e) {
                // Converter failures are rethrown as validation errors with the converter's
                // message, keeping the original as cause.
                Validator.InvalidValueException validatorException = new Validator.InvalidValueException(e.getMessage());
                validatorException.initCause(e);
                throw validatorException;
            }
        }
        super.validate(text);
    }

    @Override
    protected void validate(String value) throws Validator.InvalidValueException {
        validateText(value);
    }

}
