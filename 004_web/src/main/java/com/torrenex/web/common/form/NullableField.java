/*
 * Composite field pairing an inner field with a checkbox captioned null. Ticking the box disables
 * the inner field and makes the value null. Setting a null value ticks the box and clears the
 * inner field through setFieldValue, while a non-null value unticks it. Subclasses supply the
 * inner field and say how to fill it and test it for emptiness.
 */
package com.torrenex.web.common.form;

import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomField;
import com.vaadin.ui.HorizontalLayout;

import java.io.Serializable;

public abstract class NullableField<T, F extends AbstractField<T>> extends CustomField<T>
        implements HideErrorsAware {
    public static final String CHECK_BOX_SUFFIX = ".checkBox";
    public static final String FIELD_SUFFIX = ".field";
    private CheckBox checkBox;
    private F field;
    private boolean showErrors;

    public NullableField() {
        super();
        // createField runs during this constructor, before any subclass field initialisers, so
        // implementations must not depend on their own instance fields.
        field = createField();
        checkBox = new CheckBox("null");
        checkBox.setImmediate(true);
        checkBox.addValueChangeListener((Property.ValueChangeListener & Serializable)event -> {
            updateFieldEnabled();
            // The inner field's enabled state changed, so the component is marked for repaint.
            markAsDirty();
        });
    }

    protected abstract F createField();

    protected abstract void setFieldValue(F field, T input);

    protected abstract boolean isFieldEmpty(F field);

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public F getField() {
        return field;
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // E.g. id "start" gives "start.checkBox" and "start.field".
        checkBox.setId(id + CHECK_BOX_SUFFIX);
        field.setId(id + FIELD_SUFFIX);
    }


    @Override
    protected Component initContent() {
        HorizontalLayout layout = new HorizontalLayout();
        layout.setSpacing(true);
        layout.addComponent(field);
        // A full-width inner field stretches the row and takes all spare space, keeping the
        // checkbox at the right edge.
        if (field.getWidth() == 100f && field.getWidthUnits() == Sizeable.Unit.PERCENTAGE) {
            layout.setWidth("100%");
            layout.setExpandRatio(field, 1.0f);
        }
        layout.addComponent(checkBox);
        updateFieldEnabled();
        return layout;
    }

    private void updateFieldEnabled() {
        field.setEnabled(!isNull());
    }

    public boolean isNull() {
        return (boolean) checkBox.getValue();
    }

    @Override
    public boolean isEmpty() {
        // An unticked box with an empty inner field still counts as not empty.
        return isNull() && isFieldEmpty(field);
    }

    protected void setInternalValue(T newValue) {
        checkBox.setValue(newValue == null);
        setFieldValue(field, newValue);
        super.setInternalValue(newValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T getInternalValue() {
        return (boolean) checkBox.getValue() ? null : field.getValue();
    }

    @Override
    public void addValidator(Validator validator) {
        field.addValidator(validator);
    }

    public void setDescription(String description) {
        checkBox.setDescription(description);
        field.setDescription(description);
    }

    @Override
    protected boolean shouldHideErrors() {
        // With showErrors set, errors show even when the default would hide them.
        return !showErrors && super.shouldHideErrors();
    }

    @Override
    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    @Override
    protected String getConversionError(Class<?> targetType, Converter.ConversionException c) {
        return c.getMessage();
    }

}
