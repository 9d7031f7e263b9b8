package com.torrenex.web.form;

import com.common.util.ui.Refreshable;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.components.EnumField;
import com.torrenex.web.components.FormErrorLabel;
import com.torrenex.web.components.IntegerSlider;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.fieldgroup.FieldGroup;
import com.vaadin.data.util.BeanItem;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Field;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Slider;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * Base class for managing a form along the lines of Vaadin's {@link FieldGroup}.
 * <p>
 * {@link #buildFields()} is called when the layout is initialized, which happens at construction
 * time if a bean is given.
 */
public abstract class AbstractForm<C extends FormListener> extends CustomComponent {
  /**
   * Null until initLayout runs, so getItem, getField, commit and the other methods that reach the
   * group need a bean to have been set first.
   */
  private FieldGroup fieldGroup;
  private C bean;
  private FormLayout formLayout;
  private VerticalLayout rootLayout;
  private AbstractOrderedLayout groupLayout;
  private VerticalLayout extraLayout;
  /**
   * A single listener shared by every field the group configures, so any field change goes through
   * getChangeCallback.
   */
  private ChangeNotifier changeListener = new ChangeNotifier();
  /**
   * LinkedListMultimap keeps insertion order, so dependent components are laid out and numbered in
   * the order addDependentComponent was called. get returns an empty collection, never null, for a
   * field with no dependents.
   */
  private Multimap<Field, Component> componentsByField = LinkedListMultimap.create();
  /**
   * Consulted only by bindField, so addReadOnlyField must be called before the field is bound.
   */
  private Set<Field> readOnlyFields = Sets.newHashSet();
  private FormErrorLabel messageLabel;
  /**
   * Fields listed here keep their dependents stacked in the target layout instead of being wrapped
   * in their own row. Register them before bindField.
   */
  private Set<Field> standaloneFields = Sets.newHashSet();

  /**
   * With a non-null bean the layout, and with it buildFields, runs inside this constructor.
   * Subclass instance fields are still at their defaults then, so buildFields must not depend on
   * them. With null, setBean must be called before the form is used.
   */
  protected AbstractForm(C bean) {
    this.bean = bean;
    if (bean != null) {
      initLayout();
    }
  }

  protected AbstractForm() {
    this(null);
  }

  /**
   * Create the {@link Item} that will be used by the underlying {@link FieldGroup} to manage the
   * form. Typically, a {@link BeanItem} would be created.
   * 
   * @return the <code>Item</code>
   */
  protected abstract Item createItem();

  /**
   * Add all the fields to the form, using a {@link FormLayout}.
   * <p>
   * If at any time we want to insert a row of form fields, the methods {@link #beginHorizontalRow}
   * and {@link #endGroup} come in handy.
   */
  protected abstract void buildFields();

  /**
   * Allowed only once, and only after construction without a bean. Passing null leaves the bean
   * unset and then throws from initLayout.
   */
  public void setBean(C bean) {
    if (this.bean != null) {
      throw new IllegalStateException();
    }
    this.bean = bean;
    initLayout();
  }

  /**
   * The order matters. The field group must exist before buildFields because bindField binds into
   * it. formLayout must exist so fields land in it. Validation is hidden only after the fields are
   * bound, so a fresh form shows no errors.
   */
  protected void initLayout() {
    if (bean == null) {
      throw new IllegalStateException();
    }
    Item item = createItem();
    // A BeanItem gets a BeanFieldGroup typed by the bean's runtime class. Any other Item gets a
    // plain FieldGroup.
    if (item instanceof BeanItem) {
      fieldGroup = createFieldGroup((BeanItem) item);
    } else {
      fieldGroup = createFieldGroup(item);
    }
    rootLayout = new VerticalLayout();
    formLayout = new FormLayout();

    buildFields();
    setValidationVisible(false);

    if (formLayout != null) {
      rootLayout.addComponent(formLayout);
    }

    messageLabel = new FormErrorLabel(FormErrorLabel.ErrorKind.FORM);
    rootLayout.addComponent(messageLabel);

    extraLayout = new VerticalLayout();
    extraLayout.setWidth("100%");
    extraLayout.setSpacing(true);
    addExtraComponents(extraLayout);
    // The extra layout is added, and isExpanding consulted, only when addExtraComponents actually
    // added something.
    if (extraLayout.getComponentCount() > 0) {
      boolean expanding = isExpanding();
      // Full height on the extra layout, the root and this component is needed for the expand
      // ratio below to have room to fill.
      if (expanding) {
        extraLayout.setHeight("100%");
        rootLayout.setSizeFull();
        setSizeFull();
      }
      rootLayout.addComponent(extraLayout);
      if (expanding) {
        // Let the extra components take all remaining space.
        rootLayout.setExpandRatio(extraLayout, 1);
      }
    }
    setCompositionRoot(rootLayout);
  }

  /**
   * FieldGroup calls configureField for every field it binds, which is what attaches the change
   * listener.
   */
  @SuppressWarnings("serial")
  private FieldGroup createFieldGroup(Item item) {
    return new FieldGroup(item) {
      @Override
      protected void configureField(Field<?> field) {
        super.configureField(field);
        field.addValueChangeListener(changeListener);
      }
    };
  }

  @SuppressWarnings("serial")
  private FieldGroup createFieldGroup(BeanItem item) {
    // Typed by the bean's runtime class, so properties declared on subclasses of the declared bean
    // type are found.
    BeanFieldGroup fieldGroup = new BeanFieldGroup<Object>(getBeanClass(item.getBean())) {
      @Override
      protected void configureField(Field<?> field) {
        super.configureField(field);
        field.addValueChangeListener(changeListener);
      }
    };
    fieldGroup.setItemDataSource(item);
    return fieldGroup;
  }

  @SuppressWarnings("unchecked")
  private Class<Object> getBeanClass(Object bean) {
    return (Class<Object>) bean.getClass();
  }

  protected boolean isExpanding() {
    // Default to the form not expanding.
    return false;
  }

  /**
   * Force the {@link #fieldGroup} to pick up any changed values on the {@link Item}.
   */
  protected void refreshItem() {
    // The fields re-bind to the new item, so they show its values in place of any uncommitted
    // edits.
    fieldGroup.setItemDataSource(createItem());
  }

  /**
   * Get the {@link Item} from which the {@link FieldGroup} fetches the values of its fields. It
   * will match the last call to {@link #createItem()}.
   * 
   * @return the <code>Item</code>
   */
  protected Item getItem() {
    return fieldGroup.getItemDataSource();
  }

  /**
   * A chance to post-validate the contents of the form. In case the form cannot be committed, the
   * method can show an error e.g. with {@link #showMessage}.
   * 
   * @return true if all is well
   */
  public boolean canCommit() {
    return true;
  }

  /**
   * Validate and commit all the form fields.
   * 
   * @return <code>true</code> if all validations and commits were successful
   */
  public boolean commit() {
    return commit(false);
  }

  /**
   * Validate and commit all the form fields, optionally printing the stack trace in case of a
   * commit exception.
   * 
   * @param printStack
   *          <code>true</code> if caught commit exceptions should print their stack traces.
   * @return <code>true</code> if all validations and commits were successful
   */
  public boolean commit(boolean printStack) {
    // Validation runs first and also turns error display on. On failure nothing is written to the
    // item.
    if (!validateFields()) {
      return false;
    }
    try {
      fieldGroup.commit();
      afterCommit();
      // The message is cleared only after afterCommit returns normally. An exception thrown there
      // propagates and leaves the old message in place.
      messageLabel.setValue("");
      return true;
    } catch (FieldGroup.CommitException e) {
      if (printStack) {
        e.printStackTrace();
      }
      showError(e.getCause());
      return false;
    }
  }

  /**
   * A cause without a message gets generic text, and its stack trace is printed so the details are
   * not lost.
   */
  protected void showError(Throwable cause) {
    String message = cause.getMessage();
    if (message == null) {
      message = "An error occurred";
      cause.printStackTrace();
    }
    showMessage(message);
  }

  protected void showMessage(String message) {
    messageLabel.setValue(message);
  }

  /**
   * Get back the bean with which the form was initialized.
   * 
   * @return the bean with which the form was initialized
   */
  public C getBean() {
    return bean;
  }

  /**
   * Optionally lay out more components after the common {@link #messageLabel}.
   * 
   * @param verticalLayout
   *          the {@link VerticalLayout} into which the extra components can be added
   */
  @SuppressWarnings("unused")
  protected void addExtraComponents(VerticalLayout verticalLayout) {
  }

  /**
   * Enable or disable a form {@link Field} and its dependent {@link Component}s
   * 
   * @param enabled
   *          true if enabled
   * @param propertyId
   *          the propertyId of the Field
   */
  public void setFieldEnabled(boolean enabled, String propertyId) {
    // An unknown propertyId is ignored. Disabling first discards buffered edits so the field shows
    // the stored value again. Re-enabling keeps whatever value it has.
    Field field = fieldGroup.getField(propertyId);
    if (field != null) {
      if (!enabled) {
        field.discard();
      }
      field.setEnabled(enabled);
      for (Component dependent : componentsByField.get(field)) {
        dependent.setEnabled(enabled);
      }
    }
  }

  protected void endFormLayout() {
    endFormLayout(false);
  }

  /**
   * Close the current {@link FormLayout}.
   * <p>
   * Note: All subsequent components will be added to the rootLayout until
   * {@link #beginFormLayout} is called.
   * 
   * @param isLast
   *          if true then the {@link FormLayout}'s bottom margin is preserved, thus creating a gap
   *          before the next layout
   */
  protected void endFormLayout(boolean isLast) {
    // Requires an open form layout. A non-last layout keeps only its top margin, so neighbouring
    // layouts are separated by a single gap. Clearing formLayout sends later components to the
    // root layout.
    if (formLayout == null) {
      throw new IllegalStateException();
    }
    rootLayout.addComponent(formLayout);
    if (!isLast) {
      MarginInfo margin = formLayout.getMargin();
      formLayout.setMargin(new MarginInfo(margin.hasTop(), false, false, false));
    }
    formLayout = null;
  }

  protected void beginFormLayout() {
    beginFormLayout(false);
  }

  /**
   * Begin a new {@link FormLayout}.
   * <p>
   * All subsequent components will be added to this new {@link FormLayout} until
   * {@link #endFormLayout} is called.
   * 
   * @param isFirst
   *          if true then the {@link FormLayout}'s top margin is preserved, thus creating a gap
   *          after the last layout
   */
  protected void beginFormLayout(boolean isFirst) {
    // Form layouts do not nest. A non-first layout gets only a bottom margin, which pairs with the
    // margin cut in endFormLayout.
    if (formLayout != null) {
      throw new IllegalStateException();
    }
    formLayout = new FormLayout();
    if (!isFirst) {
      formLayout.setMargin(new MarginInfo(false, false, true, false));
    }
  }

  /**
   * Ends the current layout and starts a non-first one, so exactly one form layout stays open.
   */
  protected void switchFormLayout(boolean isLast) {
    endFormLayout(isLast);
    beginFormLayout();
  }

  protected void switchFormLayout() {
    endFormLayout();
    beginFormLayout();
  }

  protected void beginHorizontalRow() {
    beginHorizontalRow(null);
  }

  /**
   * Begin a {@link HorizontalLayout} in the form.
   * 
   * After a call to this method, all added components will be added to the horizontal layout until
   * {@link #endGroup} is called.
   * 
   * @param groupCaption
   *          the caption for the layout
   */
  protected void beginHorizontalRow(String groupCaption) {
    // Only one group can be open at a time; groups do not nest.
    if (groupLayout != null) {
      throw new IllegalStateException();
    }
    groupLayout = new HorizontalLayout();
    groupLayout.setCaption(groupCaption);
    groupLayout.setSpacing(true);
  }

  /**
   * Begin a vertical layout.
   * 
   * After a call to this method, all added components will be added to the vertical layout until
   * {@link #endGroup} is called.
   */
  protected void beginVerticalGroup() {
    if (groupLayout != null) {
      throw new IllegalStateException();
    }
    groupLayout = new VerticalLayout();
    // Only a left margin, which indents the group's content.
    groupLayout.setMargin(new MarginInfo(false, false, false, true));
  }

  /**
   * End the open group.
   */
  protected void endGroup() {
    if (groupLayout == null) {
      throw new IllegalStateException();
    }
    // The finished group goes into the open form layout, or into the root layout if none is open.
    AbstractOrderedLayout layout = groupLayout;
    groupLayout = null;
    getTargetLayout().addComponent(layout);
  }

  /**
   * Add a component to the form. Depending on whether a {@link #groupLayout} is open, this may mean
   * to add the component to the open group, or else to the currently open {@link #formLayout} or
   * the root layout.
   * 
   * @param c
   *          the component to add
   */
  protected void addComponent2(Component c) {
    getCurrentLayout().addComponent(c);
  }

  /**
   * Add a field to the form.
   * 
   * @param propertyId
   *          the propertyId of the field
   * @param field
   *          the field
   */
  public void bindField(String propertyId, Field field) {
    // Ids follow the propertyId. Dependents without an id get propertyId_index, where the index
    // counts every dependent, including those with a preset id. Example: "port" with two unnamed
    // dependents gives "port_0" and "port_1".
    field.setId(propertyId);
    fieldGroup.bind(field, propertyId);
    if (readOnlyFields.contains(field)) {
      field.setReadOnly(true);
    }
    // Ensure ids for the dependent components
    int index = 0;
    for (Component dependent : componentsByField.get(field)) {
      if (dependent.getId() == null) {
        dependent.setId(propertyId + "_" + index);
      }
      index++;
    }
    if (groupLayout != null) {
      // If a group is already open, just add the Field
      layoutField(field);
    } else {
      // A field with dependents gets its own horizontal row so they sit beside it, unless it was
      // registered with addStandaloneField.
      if (componentsByField.get(field).size() > 0 && !standaloneFields.contains(field)) {
        beginHorizontalRow();
        layoutField(field);
        endGroup();
      } else {
        // No group is open: add the field and its dependent components directly.
        getTargetLayout().addComponent(field);
        addComponents(field, false);
      }
    }
  }

  private void layoutField(Field field) {
    addComponent2(field);
    // A field at 100% width takes the row's spare space, and the row is widened to 100% so there
    // is space to take.
    if (field.getWidthUnits() == Unit.PERCENTAGE && field.getWidth() == 100) {
      // Allow the field to expand
      groupLayout.setExpandRatio(field, 1);
      groupLayout.setWidth("100%");
    }
    if (groupLayout instanceof HorizontalLayout) {
      // This applies to horizontal rows only. The row shows one caption to the left, and a
      // CheckBox keeps its own because Vaadin draws it next to the box.
      if (groupLayout.getCaption() == null) {
        // Take the group caption from the first field, then clear the caption from the field.
        groupLayout.setCaption(field.getCaption());
        field.setCaption(null);
      } else if (!(field instanceof CheckBox)) {
        // Also clear the field caption, except for a CheckBox.
        field.setCaption(null);
      }
    }
    addComponents(field, true);
  }

  /**
   * Inside a row, dependents are set to undefined size so they take their natural width instead of
   * competing with an expanding field.
   */
  private void addComponents(Field field, boolean sizeUndefined) {
    // Optionally add any components that are dependent on the field.
    Collection<Component> components = componentsByField.get(field);
    if (components != null) {
      for (Component dependent : components) {
        if (sizeUndefined) {
          dependent.setSizeUndefined();
        }
        addComponent2(dependent);
      }
    }
  }

  protected Refreshable getChangeCallback() {
    return null;
  }

  /**
   * A chance to do some action after a successful commit operation, once the contents expressed
   * by the form have been stored in the backing bean.
   */
  public void afterCommit() {
  }

  /**
   * Hook for subclasses; does nothing by default.
   */
  public void afterUpdate() {
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // A disabled parent already shows its children as disabled, so the repaint is skipped then.
    if (rootLayout != null && (getParent() == null || getParent().isEnabled())) {
      // Repaint the content so that the new enabled state is shown.
      getCurrentLayout().markAsDirtyRecursive();
    }
  }

  protected void addSpacer() {
    // A non-breaking space in HTML mode gives the label one line of height; plain text would
    // render the entity literally.
    getCurrentLayout().addComponent(new Label("&nbsp;", ContentMode.HTML));
  }

  public Focusable getFocusTarget() {
    return null;
  }

  /**
   * The value label and the optional HTML notches label become dependents, so bindField lays them
   * out in a row beside the slider. The label reads "0" until the first value change.
   */
  protected Field createSlider(String caption, int min, int max, String notches) {
    final Slider slider = new IntegerSlider(caption, min, max);
    slider.setWidth("30em");
    final Label valueLabel = new Label("0");
    slider.addValueChangeListener(new Property.ValueChangeListener() {
      public void valueChange(Property.ValueChangeEvent event) {
        // Slider values are Doubles; the label shows them truncated to an int.
        valueLabel.setValue(String.valueOf(((Double) event.getProperty().getValue()).intValue()));
      }
    });
    addDependentComponent(slider, valueLabel);
    if (notches != null) {
      addDependentComponent(slider, new Label(notches, ContentMode.HTML));
    }
    return slider;
  }

  public static TextField createTextField(String caption) {
    return createTextField(caption, null);
  }

  public static TextField createTextField(String caption, String requiredError) {
    return createTextField(caption, requiredError, null);
  }

  public static TextField createTextField(String caption, String requiredError, Validator validator) {
    // A field counts as required exactly when a requiredError message is given.
    TextField field = new RequiredTextField(caption, requiredError != null, requiredError);
    if (validator != null) {
      field.addValidator(validator);
    }
    return field;
  }

  public static TextArea createTextArea(String caption, String requiredError) {
    return new RequiredTextArea(caption, requiredError != null, requiredError);
  }

  /**
   * Always marked required, but CheckedStringField reports required only while its box is checked.
   */
  public static CheckedStringField createCheckedField(String caption, String requiredError) {
    CheckedStringField field = new CheckedStringField();
    field.setCaption(caption);
    field.setWidth("100%");
    field.setRequired(true);
    field.setRequiredError(requiredError);
    return field;
  }

  public static <E extends Enum<E>> EnumField<E> createEnumField(String caption, Class<E> clazz) {
    return new EnumField<E>(caption, clazz);
  }

  public static <E extends Enum<E>> EnumField<E> createEnumField(String caption, EnumSet<E> values) {
    return new EnumField<E>(caption, values);
  }

  public static IntegerField createIntegerField(String caption, int maxLength, String requiredError, String description) {
    IntegerField field = new IntegerField();
    field.setCaption(caption);
    field.setMaxLength(maxLength);
    if (description != null) {
      field.setDescription(description);
    }
    if (requiredError != null) {
      field.setRequired(true);
      field.setRequiredError(requiredError);
    }
    // The width in em matches maxLength, e.g. 5 characters gives 5em.
    field.setWidth(maxLength, Unit.EM);
    return field;
  }

  public static CheckBox createCheckBox(String caption) {
    return createCheckBox(caption, (Property.ValueChangeListener) null);
  }

  public static CheckBox createCheckBox(String caption, Property.ValueChangeListener l) {
    CheckBox checkBox = new CheckBox(caption);
    if (l != null) {
      // Immediate mode is turned on only with a listener, so each toggle reaches it without
      // waiting for another request.
      checkBox.setImmediate(true);
      checkBox.addValueChangeListener(l);
    }
    return checkBox;
  }

  public static IntegerField createPortField(String caption) {
    // Five characters are enough for the largest port, 65535; the validator enforces the range 1
    // to 65535.
    final IntegerField field = createIntegerField(caption, 5, "Please enter a port", null);
    field.addValidator(new Validator() {
      @Override
      public void validate(Object value) throws InvalidValueException {
        if (!isInRange(value)) {
          throw new InvalidValueException("Please enter a port between 1 and 65535");
        }
      }

      public boolean isInRange(Object value) {
        Integer port = (Integer) value;
        return port >= 1 && port <= 65535;
      }
    });
    return field;
  }

  /**
   * Must be called before bindField for the same field, which lays out and names the dependents.
   */
  public void addDependentComponent(Field field, Component component) {
    componentsByField.put(field, component);
  }

  public void addReadOnlyField(Field field) {
    readOnlyFields.add(field);
  }

  public void addStandaloneField(Field field) {
    standaloneFields.add(field);
  }

  public Field getField(String propertyId) {
    return fieldGroup.getField(propertyId);
  }

  protected <T> T getFieldValue(String propertyId, Class<T> clazz) {
    // The field must be an AbstractField. Its converted model value is cast to clazz, and a
    // mismatch throws ClassCastException.
    return clazz.cast(((AbstractField) getField(propertyId)).getConvertedValue());
  }

  /**
   * Precedence: an open group, then an open form layout, then the root layout.
   */
  protected AbstractOrderedLayout getCurrentLayout() {
    if (groupLayout != null) {
      return groupLayout;
    }
    return getTargetLayout();
  }

  private AbstractOrderedLayout getTargetLayout() {
    return formLayout != null ? formLayout : rootLayout;
  }

  public Collection<Object> getPropertyIds() {
    return fieldGroup.getBoundPropertyIds();
  }

  /**
   * Only AbstractField instances are affected; other fields keep their setting.
   */
  public void setValidationVisible(boolean validationVisible) {
    for (Field<?> field : fieldGroup.getFields()) {
      if (field instanceof AbstractField) {
        ((AbstractField) field).setValidationVisible(validationVisible);
      }
    }
  }

  /**
   * Stops at the first invalid field, and only that field's message is shown. A failing
   * ActivityListener field stays active so its error remains visible, while fields that passed are
   * deactivated.
   */
  public boolean validateFields() {
    try {
      for (Field<?> field : fieldGroup.getFields()) {
        if (field instanceof AbstractField) {
          // Show validation errors from now on.
          ((AbstractField) field).setValidationVisible(true);
        }
        setFieldErrorsVisible(field, true);
        field.validate();
        setFieldErrorsVisible(field, false);
      }
      return true;
    } catch (Validator.InvalidValueException e) {
      showError(e);
      return false;
    }
  }

  private void setFieldErrorsVisible(Field<?> field, boolean activity) {
    if (field instanceof ActivityListener) {
      ((ActivityListener) field).setActive(activity);
    }
  }

  /**
   * The callback is fetched on every change, so a subclass may return a different one over time.
   * null means nothing is refreshed.
   */
  private class ChangeNotifier implements Property.ValueChangeListener {
    @Override
    public void valueChange(Property.ValueChangeEvent event) {
      Refreshable refreshable = getChangeCallback();
      if (refreshable != null) {
        refreshable.refresh();
      }
    }
  }

  protected void addComponent(Component component) {
    addComponent2(component);
  }

  public C getContext() {
    return getBean();
  }
}
