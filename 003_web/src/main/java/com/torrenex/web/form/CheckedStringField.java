/*
 * Edits a CheckedString as a checkbox beside a text field, with the text field enabled only while
 * the box is ticked. The value is rebuilt from both widgets on each read, stored as a copy on each
 * write, and copied into the held object on commit. Required checks, emptiness and validators
 * concern the text only while the box is ticked.
 */
package com.torrenex.web.form;

import com.torrenex.agent.config.base.CheckedString;
import com.vaadin.data.Buffered;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

public class CheckedStringField extends CustomField<CheckedString> implements ActivityListener {
  public static final String CHECKBOX_SUFFIX = ".checkBox";
  public static final String TEXTFIELD_SUFFIX = ".textField";

  private CheckBox checkBox = new CheckBox();
  private TextField textField;
  private boolean errorsVisible;

  public CheckedStringField() {
    checkBox.setImmediate(true);
    textField = new TextField();
    textField.setWidth("100%");
    // Each toggle enables or disables the text field and marks the component dirty so the change
    // is repainted.
    checkBox.addValueChangeListener(new Property.ValueChangeListener() {
      public void valueChange(Property.ValueChangeEvent event) {
        updateEnabled();
        markAsDirty();
      }
    });
  }

  public CheckBox getCheckBox() {
    return checkBox;
  }

  @Override
  public void commit() throws Buffered.SourceException, Validator.InvalidValueException {
    // Copies both widgets into the held value before the inherited commit writes it to the data
    // source.
    CheckedString value = getInternalValue();
    value.setChecked(checkBox.getValue());
    value.setValue(textField.getValue());
    super.commit();
  }

  @Override
  public void setId(String id) {
    super.setId(id);
    // Child ids derive from the field id, e.g. id "proxy" gives "proxy.checkBox" and
    // "proxy.textField".
    checkBox.setId(id + CHECKBOX_SUFFIX);
    textField.setId(id + TEXTFIELD_SUFFIX);
  }

  @Override
  protected Component initContent() {
    HorizontalLayout root = new HorizontalLayout();
    root.setWidth("100%");
    root.setSpacing(true);
    root.addComponent(checkBox);
    root.addComponent(textField);
    root.setExpandRatio(textField, 1);
    updateEnabled();
    return root;
  }

  private void updateEnabled() {
    textField.setEnabled(isChecked());
  }

  public boolean isChecked() {
    return checkBox.getValue();
  }
  
  @Override
  public boolean isEmpty() {
    // Unchecked counts as non-empty, so a required field with the box cleared passes the required
    // check.
    return isChecked() && textField.getValue().isEmpty();
  }
  
  public CheckedString getCheckedValue() {
    // Always return a copy
    return new CheckedString(isChecked(), textField.getValue());
  }

  protected void setCheckedValue(CheckedString value) {
    checkBox.setValue(value.isChecked());
    textField.setValue(value.getValue());
    super.setInternalValue(value.copy());
  }

  @Override
  public boolean isRequired() {
    return isChecked() && super.isRequired();
  }

  @Override
  public Class<CheckedString> getType() {
    return CheckedString.class;
  }

  @Override
  public void addValidator(Validator validator) {
    // Validators go to the text field only, and validateCheckedValue runs them only while the box
    // is ticked.
    textField.addValidator(validator);
  }

  public void setDescription(String description) {
    checkBox.setDescription(description);
    textField.setDescription(description);
  }

  @Override
  protected boolean shouldHideErrors() {
    // While setActive(true) is in effect, as AbstractForm.validateFields does around each field's
    // validate, errors show even where the inherited rule would hide them.
    return !errorsVisible && super.shouldHideErrors();
  }
  
  @Override
  public void setActive(boolean active) {
    errorsVisible = active;
  }
  
  protected void validateCheckedValue(CheckedString value) throws Validator.InvalidValueException {
    super.validate(value);
    if (isChecked()) {
      textField.validate();
    }
  }
  
  @Override
  protected void setInternalValue(CheckedString newValue) {
    setCheckedValue(newValue);
  }

  @Override
  protected void validate(CheckedString value) throws Validator.InvalidValueException {
    validateCheckedValue(value);
  }

  @Override
  public CheckedString getValue() {
    return getCheckedValue();
  }
}
