/*
 * Gives step code access to its owning form: each protected method forwards to one method of that
 * form, passing its arguments unchanged.
 */
package com.torrenex.web.common.form;

import com.vaadin.ui.Component;
import com.vaadin.ui.Field;

public class StepDelegate {
    /**
     * Set once in the constructor; every call below goes to this form.
     */
    private AbstractForm owner;

    public StepDelegate(AbstractForm owner) {
        this.owner = owner;
    }

    protected AbstractForm getOwner() {
        return owner;
    }

    protected void addComponent(Component component) {
        owner.addComponent2(component);
    }

    protected void addField(String name, Field field) {
        owner.bindField(name, field);
    }

    protected void setRequiredWithError(boolean required, String error) {
        owner.setFieldEnabled(required, error);
    }

    protected void setNextEnabled(boolean enabled) {
        owner.closeFormSection(enabled);
    }

    /**
     * Calls the no-argument form of the method that setNextEnabled calls with a flag.
     */
    protected void validateStep() {
        owner.closeFormSection();
    }

    protected void refreshStep() {
        owner.openFormSection();
    }

    protected void setBackEnabled(boolean enabled) {
        owner.openFormSection(enabled);
    }


}
