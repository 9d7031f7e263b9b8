/*
 * Extends the class selection with method-name and bytecode-signature fields, and swaps the class
 * browser for a method browser whose onSelect fills the class, method and signature together. The
 * method name is checked against a default definition name built from the class field's current
 * value. Whether policies are offered depends on the interception target chosen in the shared
 * InterceptionTypeForm.
 */
package com.torrenex.web.config.recording.transactions.other;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.agent.config.transactions.PojoTransactionDef;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.config.recording.browse.BrowseFieldFactory;
import com.torrenex.web.config.recording.methods.MethodBrowser;
import com.torrenex.web.config.recording.methods.MethodBrowser.SelectionListener;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

public class MethodSelectionForm extends ClassSelectionForm implements SelectionListener {

    /**
     * Shared with the other forms and read live, so policy support follows the user's current
     * choice.
     */
    private InterceptionTypeForm interceptionForm;

    public MethodSelectionForm(InterceptionTypeForm interceptionForm) {
        this.interceptionForm = interceptionForm;
    }

    @Override
    protected BrowseFieldFactory createBrowser() {
        // Runs from the superclass constructor while interceptionForm is still unset; it only
        // passes this form as the listener.
        return new MethodBrowser(null, this);
    }

    @Override
    protected void addFields() {
        super.addFields();
        // The lambda reads the class field when validation runs, so the default name follows
        // whatever class is entered at that moment.
        bindField("methodName",
                createValidatedTextField("Method name", "Please enter a method name", new DefinitionNameValidator(
                        methodName -> PojoTransactionDef.getDefaultName((String) getField("declaringClassName").getValue(), methodName))));
        bindField("methodSignature", createTextField("Method signature", "Please enter a method signature"));
        addComponent(new Label(
                "When editing directly, please note that the signature of the selected method is in bytecode format.",
                ContentMode.HTML));
        addDescriptionField();
    }

    @Override
    protected String getPropertyId() {
        return "declaringClassName";
    }

    @Override
    protected String getBrowseCaption() {
        return "Choose Method";
    }

    @Override
    public boolean supportsPolicies() {
        // Policies are always supported when the target is anything other than METHOD; for METHOD
        // the superclass decides.
        return ((PojoTransactionDef.InterceptionTarget) interceptionForm.getField("interceptionTarget")
                .getValue()) != PojoTransactionDef.InterceptionTarget.METHOD || super.supportsPolicies();
    }

    @Override
    public void onSelect(MethodDescriptor methodDescriptor) {
        // All three fields are taken from the same descriptor, so class, method and signature stay
        // consistent with each other.
        Dialogs.setFieldValue(getField(getPropertyId()), methodDescriptor.getClassName());
        Dialogs.setFieldValue(getField("methodName"), methodDescriptor.getMethodName());
        Dialogs.setFieldValue(getField("methodSignature"), methodDescriptor.getSignature());
    }

}
