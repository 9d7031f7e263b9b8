/*
 * Text field with the same required, null-display and error-showing rules as the text area. Its
 * emptiness test follows the converter, and its validation reports a single message.
 */
package com.torrenex.web.common.form;

import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.TextField;

public class ValidatedTextField extends TextField implements HideErrorsAware {
    private final boolean required;
    private boolean showErrors;

    public ValidatedTextField(String caption, boolean required, String requiredError) {
        super(caption);
        this.required = required;
        if (required) {
            setRequired(true);
            setRequiredError(requiredError);
        }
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

    @SuppressWarnings("rawtypes")
    @Override
    public boolean isEmpty() {
        Converter converter = getConverter();
        // Without a converter, or with one whose model type is String, the text itself decides
        // emptiness.
        if (converter == null || converter.getModelType().equals(String.class)) {
            return super.isEmpty();
        } else {
            // For other model types, empty means the converted value is null.
            return getConvertedValue() == null;
        }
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
                // Only tests that the text converts; failures surface as validation errors with
                // the converter's message and the original as cause.
                getConverter().convertToModel(text, Object.class, getLocale());
            } catch (Converter.ConversionException e) {
                Validator.InvalidValueException validatorException = new Validator.InvalidValueException(e.getMessage());
                validatorException.initCause(e);
                throw validatorException;
            }
        }
        try {
            super.validate(text);
        } catch (Validator.InvalidValueException ex) {
            Validator.InvalidValueException[] causes = ex.getCauses();
            // A wrapping exception with causes is replaced by its first cause, so one message
            // shows instead of the combined one.
            if (causes != null && causes.length > 0) {
                throw causes[0];
            }
            // With no causes, the exception is rethrown as is.
            throw ex;
        }
    }

    @Override
    protected void validate(String value) throws Validator.InvalidValueException {
        validateText(value);
    }

}
