/*
 * Wizard step whose form is enabled only while a styled checkbox is ticked, starting from a value
 * fixed at construction. addForm places the checkbox, after a spacer when a description is set,
 * above the inherited form and wires each toggle to enable or disable the form.
 */
package com.torrenex.web.form;

import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.wizard.FormStep;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.VerticalLayout;

public class ConditionalStep extends FormStep {
  public static final String CHECKBOX_ID = "conditionalCheckBox";
  public static final String CHECKBOX_STYLE = "conditional-checkbox";
  
  private String caption3;

  private CheckBox checkBox;

  private boolean initiallyChecked;
  
  public ConditionalStep(AbstractForm form, String caption, String description, String caption3, boolean initiallyChecked) {
    super(form, caption, description);
    this.caption3 = caption3;
    this.initiallyChecked = initiallyChecked;
  }
  
  /**
   * Valid only after addForm has created the checkbox.
   */
  public boolean isChecked() {
    return checkBox.getValue();
  }

  @SuppressWarnings("serial")
  @Override
  protected void addForm(VerticalLayout vlayout) {
    checkBox = new CheckBox(caption3, initiallyChecked);
    checkBox.setId(CHECKBOX_ID);
    checkBox.addStyleName(CHECKBOX_STYLE);
    checkBox.setImmediate(true);

    checkBox.addValueChangeListener(new Property.ValueChangeListener() {
      public void valueChange(Property.ValueChangeEvent event) {
        refreshEnabled();
      }
    });

    if (getDescription() != null) {
      vlayout.addComponent(new SpacerLabel().smallText());
    }

    vlayout.addComponent(checkBox);

    super.addForm(vlayout);

    // Applies the initial checkbox state to the form, since the listener reacts only to later
    // changes.
    refreshEnabled();
  }

  private void refreshEnabled() {
    getForm().setEnabled(isChecked());
  }

  @Override
  public boolean onAdvance() {
    ensureContent();
    // While unchecked the step advances at once, skipping the inherited advance logic;
    // onWizardCompleted likewise skips completion.
    if (isChecked()) {
      return super.onAdvance();
    }
    return true;
  }

  @Override
  public void onWizardCompleted() {
    if (isChecked()) {
      super.onWizardCompleted();
    }
  }
}
