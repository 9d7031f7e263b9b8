/*
 * Lets the user choose the interception target from every PojoTransactionDef.InterceptionTarget
 * value and whether subclasses are intercepted. MethodSelectionForm and PojoClassSelectionForm
 * read its "interceptionTarget" and "interceptSubclasses" fields directly, so these property ids
 * must stay in step with those forms.
 */
package com.torrenex.web.config.recording.transactions.other;

import com.torrenex.agent.config.transactions.PojoTransactionDef;
import com.torrenex.web.config.recording.transactions.TransactionDefSelector;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;

import java.util.Arrays;

public class InterceptionTypeForm extends TransactionDefSelector {

    @Override
    protected void addFields() {
        bindField("interceptionTarget", createInterceptionTargetField());
        bindField("interceptSubclasses", createCheckBox("Intercept subclasses"));
        addComponent(new Label(
                "If subclasses are intercepted, derived classes will be instrumented, otherwise only calls into the selected class can start the transaction.",
                ContentMode.HTML));
    }

    private Field createInterceptionTargetField() {
        // Offers every enum constant, in declaration order.
        return new OptionGroup("Interception type", Arrays.asList(PojoTransactionDef.InterceptionTarget.values()));
    }

    @Override
    public boolean supportsNaming() {
        return true;
    }

}
