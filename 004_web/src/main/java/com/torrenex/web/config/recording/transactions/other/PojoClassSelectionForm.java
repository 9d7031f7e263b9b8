/*
 * Defines a class-based transaction by class name, method selection mode and a static-methods
 * checkbox, whose enabled state follows the mode. When the shared InterceptionTypeForm does not
 * intercept subclasses, onClear disables the mode field and forces it to IMPLEMENTING_PUBLIC.
 * Refresh, a mode change and a clear each recompute the checkbox state, so it stays consistent
 * however the form is reached.
 */
package com.torrenex.web.config.recording.transactions.other;

import com.torrenex.agent.config.transactions.PojoTransactionDef;
import com.torrenex.web.common.Dialogs;
import com.vaadin.data.Property;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.Arrays;

public class PojoClassSelectionForm extends ClassSelectionForm {

    private InterceptionTypeForm interceptionForm;

    public PojoClassSelectionForm(InterceptionTypeForm interceptionForm) {
        this.interceptionForm = interceptionForm;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Runs after the parent refresh so the checkbox reflects the reloaded mode value.
        updateStaticMethodsEnabled();
    }

    @Override
    protected String getPropertyId() {
        return "declaringClassName";
    }

    @Override
    protected void addFields() {
        super.addFields();
        addDescriptionField();
        bindField("methodInterceptionMode", createInterceptionModeField());
        bindField("staticMethods", createCheckBox("Include static methods"));
    }

    private Field createInterceptionModeField() {
        OptionGroup field = new OptionGroup("Method selection",
                Arrays.asList(PojoTransactionDef.MethodInterceptionMode.values()));
        // Immediate mode delivers value changes right away, so the checkbox updates as soon as a
        // mode is picked.
        field.setImmediate(true);
        // The intersection cast makes the lambda Serializable, so the listener can be serialized
        // along with the component.
        field.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> updateStaticMethodsEnabled());
        attachComponent(field, new Label(
                "If you select a marker interface or an abstract base class, select \"All public methods of implementing or derived classes\".",
                ContentMode.HTML));
        registerField(field);
        return field;
    }

    // Static methods only apply unless all public methods of implementing classes are selected
    private void updateStaticMethodsEnabled() {
        Field<?> interceptionModeField = getField("methodInterceptionMode");
        // Does nothing until the mode field has been bound.
        if (interceptionModeField != null) {
            // Mode disabled gives an enabled checkbox whatever its value; mode enabled with
            // IMPLEMENTING_PUBLIC disables it; any other enabled mode enables it.
            setFieldEnabled(!interceptionModeField.isEnabled()
                    || interceptionModeField.getValue() != PojoTransactionDef.MethodInterceptionMode.IMPLEMENTING_PUBLIC,
                    "staticMethods");
        }
    }

    @Override
    protected TextField createClassNameField() {
        TextField f = super.createClassNameField();
        // Adds a second validator on top of the class-name check, using the default name built
        // from the class alone, with no method.
        f.addValidator(new DefinitionNameValidator(
                className -> PojoTransactionDef.getDefaultName(className, null)));
        return f;
    }

    @Override
    public void onClear() {
        super.onClear();
        // Unboxed from the shared form's checkbox, so a null value there would throw here.
        boolean interceptSubclasses = (Boolean) interceptionForm.getField("interceptSubclasses").getValue();
        setFieldEnabled(interceptSubclasses, "methodInterceptionMode");
        // Without subclass interception the mode is locked to IMPLEMENTING_PUBLIC.
        if (!interceptSubclasses) {
            Dialogs.setFieldValue(getField("methodInterceptionMode"),
                    PojoTransactionDef.MethodInterceptionMode.IMPLEMENTING_PUBLIC);
        }
        // Runs last so it sees the forced value; with the mode field disabled, the static checkbox
        // ends up enabled.
        updateStaticMethodsEnabled();
    }

    @Override
    public boolean supportsPolicies() {
        // The mirror of MethodSelectionForm: policies are always supported unless the target is
        // CLASS, in which case the superclass decides.
        return ((PojoTransactionDef.InterceptionTarget) interceptionForm.getField("interceptionTarget")
                .getValue()) != PojoTransactionDef.InterceptionTarget.CLASS
                || super.supportsPolicies();
    }

}
