/*
 * Forwards layout and binding calls to a wrapped AbstractForm, so a helper class can build part of
 * a form through the same methods, and the same layout state, as the form's own buildFields.
 */
package com.torrenex.web.form;

import com.vaadin.ui.Component;
import com.vaadin.ui.Field;

public class FormDelegate {
  private AbstractForm form;

  public FormDelegate(AbstractForm form) {
    this.form = form;
  }

  protected AbstractForm getForm() {
    return form;
  }

  protected void addComponent(Component component) {
    form.addComponent2(component);
  }

  protected void bindField(String propertyId, Field field) {
    form.bindField(propertyId, field);
  }

  protected void setFieldEnabled(boolean enabled, String propertyId) {
    form.setFieldEnabled(enabled, propertyId);
  }

  protected void endFormLayout(boolean isLast) {
    form.endFormLayout(isLast);
  }

  protected void endFormLayout() {
    form.endFormLayout();
  }

  protected void beginFormLayout() {
    form.beginFormLayout();
  }

  protected void beginFormLayout(boolean isFirst) {
    form.beginFormLayout(isFirst);
  }
}
