/*
 * A selector wizard step with a condition check box that controls whether the form and its
 * selection apply. While the box is unchecked, the form is disabled, advancing skips the
 * superclass checks, and the selection is not committed. The box starts from a Boolean property of
 * the form item named by propertyId, and its state is written back there on commit. With a null
 * propertyId, the box starts checked and is never placed in the layout.
 */
package com.torrenex.web.common.form;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.selector.base.Selector;
import com.torrenex.web.common.selector.wizard.SelectorWizardStep;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

public class ConditionalSelectorStep<T extends Bean> extends SelectorWizardStep<T> {
    public static final String checkBoxId = "conditionalCheckBox";

    private String propertyId;
    private String caption;
    private CheckBox checkBox;

    public ConditionalSelectorStep(Selector<T> selector, String stepId, String caption, String propertyId) {
        super(selector, stepId);
        this.caption = caption;
        this.propertyId = propertyId;
    }

    /**
     * propertyId must name a Boolean property, because the value is cast to Boolean.
     */
    protected Boolean getDefaultChecked() {
        if (propertyId == null) {
            return true;
        } else {
            return (Boolean) getForm().getItem().getItemProperty(propertyId).getValue();
        }
    }

    public boolean isConditionChecked() {
        return checkBox.getValue();
    }

    public void setConditionChecked(boolean value) {
        checkBox.setValue(value);
    }

    public void setConditionVisible(boolean value) {
        checkBox.setVisible(value);
    }

    @Override
    protected void configureLayout(VerticalLayout layout) {
        // The box is created before addLayoutComponents so that it can be placed there.
        checkBox = new CheckBox(caption, getDefaultChecked());
        checkBox.setId(checkBoxId);
        checkBox.setImmediate(true);

        checkBox.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> syncEnabled());

        addLayoutComponents(layout);

        super.configureLayout(layout);
        // Runs after the superclass layout, so the form's enabled state matches the initial box
        // value. The listener then keeps it in sync.
        syncEnabled();
    }

    protected void addLayoutComponents(VerticalLayout layout) {
        if (getHeader() != null) {
            layout.addComponent(new LayoutStyler().createSpacer());
        }

        if (propertyId != null) {
            layout.addComponent(checkBox);
        }
    }

    protected void syncEnabled() {
        getForm().setEnabled(isConditionChecked());
    }

    @Override
    public boolean onAdvance() {
        // The selection is updated on every advance. An unchecked box lets the step advance
        // without the superclass checks.
        updateSelection();
        return !isConditionChecked() || super.onAdvance();
    }

    @Override
    public void commitSelection() {
        if (isConditionChecked()) {
            super.commitSelection();
        }

        // The checkbox state is written back to the bound property of the form item
        if (propertyId != null) {
            Dialogs.setPropertyValue(getForm().getItem().getItemProperty(propertyId), isConditionChecked());
        }
    }
}
