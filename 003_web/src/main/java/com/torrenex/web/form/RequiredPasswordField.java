/*
 * Password field that is required only while enabled and skips validation entirely when disabled,
 * so a disabled field never blocks a commit. While setActive(true) is in effect, its errors show
 * even where the inherited rule would hide them.
 */
package com.torrenex.web.form;

import com.vaadin.data.Validator;
import com.vaadin.ui.PasswordField;

public class RequiredPasswordField extends PasswordField implements ActivityListener {
  private boolean errorsVisible;
  
  public RequiredPasswordField(String caption, String requiredError) {
    setRequired(true);
    setCaption(caption);
    setRequiredError(requiredError);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setRequired(enabled);
  }

  @Override
  public void validate() throws Validator.InvalidValueException {
    if (isEnabled()) {
      super.validate();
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
}
