/*
 * Text variant of the nullable field, using a full-width validated text field with no caption and
 * no required rule.
 */
package com.torrenex.web.common.form;

import com.vaadin.ui.TextField;

public class NullableTextField extends NullableField<String, TextField> {
    protected TextField createTextField() {
        ValidatedTextField textField = new ValidatedTextField(null, false, null);
        textField.setWidth("100%");
        return textField;
    }

    @Override
    protected boolean isFieldEmpty(TextField field) {
        return field.getValue().isEmpty();
    }

    @Override
    protected void setFieldValue(TextField field, String input) {
        // Null becomes the empty string, so isFieldEmpty never sees a null value set from here.
        field.setValue(input == null ? "" : input);
    }

    public Class<String> getType() {
        return String.class;
    }

    @Override
    public void focus() {
        if (getField().isEnabled()) {
            getField().focus();
        } else {
            // A ticked box disables the text field, so focus falls back to the checkbox.
            getCheckBox().focus();
        }
    }

    @Override
    protected TextField createField() {
        return createTextField();
    }
}
