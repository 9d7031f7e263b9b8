/*
 * Password field that is required only while enabled and skips validation when disabled, so a
 * disabled field never reports a missing value. The showErrors flag can force its errors into
 * view.
 */
package com.torrenex.web.common.form;

import com.vaadin.data.Validator;
import com.vaadin.ui.PasswordField;

public class RequiredPasswordField extends PasswordField implements HideErrorsAware {
    private boolean showErrors;

    public RequiredPasswordField(String caption, String requiredError) {
        setRequired(true);
        setCaption(caption);
        setRequiredError(requiredError);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps required in step with enabled, so re-enabling restores the required check.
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
        return !showErrors && super.shouldHideErrors();
    }

    @Override
    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }
}
