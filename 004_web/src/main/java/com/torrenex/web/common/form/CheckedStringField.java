/*
 * Edits a CheckedString as a check box next to a text field, and the text field is enabled only
 * while the box is checked. getValue always builds a new CheckedString from the two child
 * controls. setInternalValue pushes a value into the children and stores a copy of it, and commit
 * writes the children's values into that stored copy before the normal commit runs. Required
 * status, emptiness and text validation all apply only while the box is checked. AbstractForm
 * turns error display on while it validates through setShowErrors.
 */
package com.torrenex.web.common.form;

import com.torrenex.agent.config.base.CheckedString;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.io.Serializable;

public class CheckedStringField extends CustomField<CheckedString> implements HideErrorsAware {
    /**
     * Appended to this field's id to give the child controls their own ids in setId.
     */
    public static final String CHECK_BOX_SUFFIX = ".checkBox";
    public static final String TEXT_FIELD_SUFFIX = ".textField";

    private CheckBox checkBox = new CheckBox();
    private TextField textField;
    private boolean validating;

    public CheckedStringField() {
        checkBox.setImmediate(true);
        textField = new TextField();
        textField.setWidth("100%");

        checkBox.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
            syncTextFieldEnabled();
            markAsDirty();
        });
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public void commit() throws SourceException, Validator.InvalidValueException {
        // The internal value is the copy stored by applyValue, so the value passed in through
        // setValue is never changed.
        CheckedString internalValue = getInternalValue();
        internalValue.setChecked(checkBox.getValue());
        internalValue.setValue(textField.getValue());
        super.commit();
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        checkBox.setId(id + CHECK_BOX_SUFFIX);
        textField.setId(id + TEXT_FIELD_SUFFIX);
    }

    @Override
    protected Component initContent() {
        HorizontalLayout layout = new HorizontalLayout();
        layout.setWidth("100%");
        layout.setSpacing(true);
        layout.addComponent(checkBox);
        layout.addComponent(textField);
        layout.setExpandRatio(textField, 1.0f);
        // Syncs once when the content is built, because the listener reacts only to later changes
        // of the box.
        syncTextFieldEnabled();
        return layout;
    }

    private void syncTextFieldEnabled() {
        textField.setEnabled(isChecked());
    }

    public boolean isChecked() {
        return checkBox.getValue();
    }

    @Override
    public boolean isEmpty() {
        // An unchecked field never counts as empty, so a required check passes while the box is
        // clear.
        return isChecked() && textField.getValue().isEmpty();
    }

    public CheckedString toCheckedString() {
        return new CheckedString(isChecked(), textField.getValue());
    }

    protected void applyValue(CheckedString newValue) {
        checkBox.setValue(newValue.isChecked());
        textField.setValue(newValue.getValue());
        super.setInternalValue(newValue.copy());
    }

    @Override
    public boolean isRequired() {
        // Without a checked box the field is never required, even though createCheckedStringField
        // always sets required.
        return isChecked() && super.isRequired();
    }

    @Override
    public Class<CheckedString> getType() {
        return CheckedString.class;
    }

    @Override
    public void addValidator(Validator validator) {
        // Validators go to the text field, which validateValue runs only while the box is checked.
        textField.addValidator(validator);
    }

    @Override
    public void setDescription(String description) {
        checkBox.setDescription(description);
        textField.setDescription(description);
    }

    @Override
    protected boolean shouldHideErrors() {
        // Errors show while AbstractForm is validating, even where the superclass would hide them.
        return !validating && super.shouldHideErrors();
    }

    @Override
    public void setShowErrors(boolean showErrors) {
        validating = showErrors;
    }

    protected void validateValue(CheckedString value) throws Validator.InvalidValueException {
        super.validate(value);

        if (isChecked()) {
            textField.validate();
        }
    }

    @Override
    protected void setInternalValue(CheckedString newValue) {
        applyValue(newValue);
    }

    @Override
    protected void validate(CheckedString value) throws Validator.InvalidValueException {
        validateValue(value);
    }

    @Override
    public CheckedString getValue() {
        return toCheckedString();
    }
}
