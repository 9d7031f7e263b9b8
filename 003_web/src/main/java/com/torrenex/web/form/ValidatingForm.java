package com.torrenex.web.form;

import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.ButtonDialog;
import com.vaadin.data.Validator;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

/**
 * An {@link AbstractForm} placed in a {@link ButtonDialog}.
 *
 */
public abstract class ValidatingForm extends ButtonDialog implements FormListener {

    private AbstractForm form;

    protected ValidatingForm() {
    }

    protected abstract AbstractForm createForm();

    @Override
    protected void configureButtons(ButtonBox buttons) {
        super.configureButtons(buttons);
        // form is assigned only in buildContent, so this must run after buildContent or it throws
        // NullPointerException.
        buttons.setEnterShortcut(form.canCommit());
    }

    @Override
    protected void buildContent(VerticalLayout layout) {
        buildFields();
        layout.addComponent(form);
        addExtraComponents(layout);
    }

    @Override
    public final void onOk() {
        try {
            // isValid runs only after the form commits successfully, and beforeSave only after
            // both pass. An InvalidValueException from either step shows an error and leaves the
            // dialog open.
            if (form.commit() && isValid()) {
                beforeSave();
                super.onOk();
            }
        } catch (Validator.InvalidValueException e) {
            Notification.show(e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * Can be overridden to do extra operations after the form has been committed and validated.
     */
    protected void beforeSave() {
    }

    /**
     * Can be overridden to do extra validation in the subclass. By default the form validation has already been done.
     */
    protected boolean isValid() {
        return true;
    }

    @Override
    public void onCancel() {
        // The form is notified before the dialog closes.
        form.afterUpdate();
        super.onCancel();
    }

    @Override
    protected Component.Focusable getInitialFocus() {
        return form.getFocusTarget();
    }

    /**
     * Creates the form; called when the dialog is built.
     */
    public void buildFields() {
        form = createForm();
    }

    /**
     * Adds components below the form.
     */
    protected void addExtraComponents(VerticalLayout layout) {
    }

    public void endFormLayout(boolean okEnabled) {
        setOkEnabled(okEnabled);
    }

    public ButtonBox validateFields() {
        return getButtonBox();
    }
}
