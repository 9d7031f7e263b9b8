/*
 * Wizard step whose form is enabled only while a checkbox is ticked, with the checkbox optionally
 * bound to a Boolean property of the form's item. addForm builds the checkbox, seeded from that
 * property, above the inherited form, and each toggle enables or disables the form. Advancing and
 * completing skip the inherited handling while unchecked, and completion writes the checkbox state
 * back to the property.
 */
package com.torrenex.web.form;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.ui.crud.steps.ControllerStep;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.helpers.UiUtils;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.VerticalLayout;

public class BeanConditionalStep<T extends Bean> extends ControllerStep<T> {
  public static final String CHECKBOX_ID = "conditionalCheckBox";
  
  private String propertyName;
  private String caption2;
  
  private CheckBox checkBox;
  
  public BeanConditionalStep(BeanForm<T> form, String title, String caption, String propertyName) {
    super(form, title);
    this.caption2 = caption;
    this.propertyName = propertyName;
  }
  
  /**
   * Reads the checkbox, which exists only once addForm has run.
   */
  public boolean isChecked() {
    return checkBox.getValue();
  }
  
  public void setChecked(boolean checked) {
    checkBox.setValue(checked);
  }
  
  public void setCheckBoxVisible(boolean visible) {
    checkBox.setVisible(visible);
  }

  @Override
  protected void addForm(VerticalLayout vlayout) {
    checkBox = new CheckBox(caption2, getInitialValue());
    checkBox.setId(CHECKBOX_ID);
    checkBox.setImmediate(true);

    checkBox.addValueChangeListener(new Property.ValueChangeListener() {
      public void valueChange(Property.ValueChangeEvent event) {
        refreshEnabled();
      }
    });

    addCheckBoxRow(vlayout);
    
    super.addForm(vlayout);
    
    refreshEnabled();
  }

  protected void addCheckBoxRow(VerticalLayout vlayout) {
    if (getDescription() != null) {
      vlayout.addComponent(new SpacerLabel().smallText());
    }
    // Without a property the checkbox stays out of the layout, and getInitialValue returns true,
    // so the form starts enabled.
    if (propertyName != null) {
      vlayout.addComponent(checkBox);
    }
  }

  protected Boolean getInitialValue() {
    if (propertyName == null) {
      return true;
    }
    return (Boolean) getForm().getItem().getItemProperty(propertyName).getValue();
  }

  protected void refreshEnabled() {
    getForm().setEnabled(isChecked());
  }

  @Override
  public boolean onAdvance() {
    ensureContent();
    if (isChecked()) {
      return super.onAdvance();
    }
    // An unchecked step advances without running the inherited advance logic.
    return true;
  }

  @Override
  public void onWizardCompleted() {
    if (isChecked()) {
      super.onWizardCompleted();
    }
    if (propertyName != null) {
      UiUtils.setPropertyValue(getForm().getItem().getItemProperty(propertyName), isChecked());
    }
  }
}
