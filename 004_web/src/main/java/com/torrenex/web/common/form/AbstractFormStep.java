/*
 * Hosts one form as a step in a config panel and routes the panel's button-bar events to that
 * form. createField builds the form when the layout is configured. The save button's state,
 * saving, reset and focus all read that form afterwards, so layout configuration must run before
 * them. A save advances only when the form saves and canAdvance agrees, and validation failures
 * become error notifications.
 */
package com.torrenex.web.common.form;

import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.data.Validator;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

public abstract class AbstractFormStep extends ConfigPanel implements Step {
    private AbstractForm contentField;

    protected AbstractFormStep() {
        super();
    }

    @Override
    protected void configureButtonBar(ButtonBar buttonBar) {
        super.configureButtonBar(buttonBar);
        buttonBar.setSaveEnabled(contentField.canSave());
    }

    protected abstract AbstractForm createField();

    @Override
    protected void configureLayout(VerticalLayout content) {
        contentField = createField();
        content.addComponent(contentField);
    }

    @Override
    final public void onSave() {
        try {
            // Short-circuit: canAdvance is asked only after a successful save.
            if (contentField.save() && canAdvance()) {
                super.onSave();
                onAdvanced();
            }
        } catch (Validator.InvalidValueException e) {
            Notification.show(e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    protected void onAdvanced() {
    }

    protected boolean canAdvance() {
        return true;
    }

    @Override
    public void onReset() {
        contentField.onReset();
        super.onReset();
    }

    @Override
    protected Component.Focusable getFocusComponent() {
        return contentField.getFocusTarget();
    }

}
