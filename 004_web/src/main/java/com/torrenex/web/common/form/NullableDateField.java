/*
 * Date field with a null checkbox; a date is required unless the box is ticked.
 */
package com.torrenex.web.common.form;

import com.vaadin.data.Validator;
import com.vaadin.ui.DateField;

import java.util.Date;

public class NullableDateField extends NullableField<Date, DateField> {
    protected DateField createDateField() {
        return new DateField();
    }

    @Override
    protected boolean isFieldEmpty(DateField field) {
        return field.getValue()==null;
    }

    @Override
    protected void setFieldValue(DateField field, Date value) {
        field.setValue(value);
    }

    /**
     * Reports Date as the value type of the composite field.
     */
    public Class<? extends Date> getType() {
        return Date.class;
    }

    protected void validateDate(Date date) throws Validator.InvalidValueException {
        // Validators on this field run first.
        super.validate(date);
        // E.g. box unticked and no date: this throws before the inner field's validators see the
        // null.
        if (!getCheckBox().getValue() && date == null) {
            throw new Validator.InvalidValueException("Please enter a date");
        }
        // When the null box is unticked, validators on the inner field run too.
        if (!getCheckBox().getValue()) {
            // addValidator hands validators to the inner field, so they are applied here against
            // the outer value.
            for (Validator validator : getField().getValidators()) {
                validator.validate(date);
            }
        }
    }

    @Override
    protected void validate(Date value) throws Validator.InvalidValueException {
        validateDate(value);
    }

    @Override
    protected DateField createField() {
        // Subclasses swap the inner field by overriding createDateField.
        return createDateField();
    }
}
