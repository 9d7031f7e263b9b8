/*
 * Wraps a wizard step behind a checkbox that decides whether the step takes part. The box sits
 * above the wrapped content, and its state enables or disables the form. While the box is
 * unticked, apply does nothing and advancing always succeeds.
 */
package com.torrenex.web.common.form;

import com.torrenex.web.common.wizard.WizardStepWrapper;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

public class ConditionalWizardStepWrapper extends WizardStepWrapper {
    public static final String CHECK_BOX_ID = "conditionalCheckBox";
    public static final String CHECK_BOX_STYLE = "conditional-checkbox";
    private String caption;
    private boolean initialValue;
    /**
     * Created in configureLayout; isChecked, onAdvance and apply read it, so they need the layout
     * configured first.
     */
    private CheckBox checkBox;

    public ConditionalWizardStepWrapper(AbstractForm owner, String title, String description, String caption, boolean initialValue) {
        super(owner, title, description);
        this.caption = caption;
        this.initialValue = initialValue;
    }

    public boolean isChecked() {
        return (boolean) checkBox.getValue();
    }

    @Override
    protected void configureLayout(VerticalLayout content) {
        checkBox = new CheckBox(caption, initialValue);
        checkBox.setId(CHECK_BOX_ID);
        checkBox.addStyleName(CHECK_BOX_STYLE);
        checkBox.setImmediate(true);
        checkBox.addValueChangeListener((Property.ValueChangeListener & Serializable)event-> updateNavigation());
        content.addComponent(checkBox);
        super.configureLayout(content);
        // The constructor's initial value fires no listener, so the form's enabled state is
        // applied here once.
        updateNavigation();
    }

    private void updateNavigation() {
        getForm().setEnabled(isChecked());
    }
    // An unchecked step is skipped without running the wrapped step's own advance logic
    @Override
    public boolean onAdvance() {
        prepareAdvance();
        return isChecked() ? super.onAdvance() : true;
    }

    @Override
    public void apply() {
        // An unticked step writes none of its values.
        if (isChecked()) super.apply();
    }
}
