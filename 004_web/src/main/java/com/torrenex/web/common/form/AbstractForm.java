/*
 * Wraps a Vaadin form around a model object. The form is built only once a model is present,
 * either through the constructor or through a single setModel call. During that build, subclasses
 * supply the data item through createItem and add controls through addFields, usually by calling
 * the static factories and then bindField. Each bound field goes into the current container: the
 * open row or column if there is one, otherwise the open form section, otherwise the root layout.
 * Saving validates every bound field and then commits the field group, and any failure is shown in
 * a message label below the fields. Each value change on a bound field is passed to the listener
 * returned by getModificationListener.
 */
package com.torrenex.web.common.form;

import com.ejt.framework.event.ModificationListener;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.torrenex.vaadin.CustomFormLayout;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.widgets.ComponentProvider;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.components.IntegerSlider;
import com.torrenex.web.common.widgets.LabeledCheckBox;
import com.torrenex.web.common.widgets.LayoutStyler;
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
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Slider;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public abstract class AbstractForm<C extends FormModel> extends CustomComponent {
    /**
     * Created in buildLayout and null before it, so getField, commit, validateAll and bindField
     * need a model to be set first.
     */
    private FieldGroup fieldGroup;
    private C model;
    /**
     * The form section that is open now. It is null between closeFormSection and openFormSection,
     * and during that time content goes straight into rootLayout.
     */
    private CustomFormLayout formLayout;
    /**
     * The open row or column. It is non-null only between openRow or openColumn and closeRow, so
     * rows and columns cannot be nested.
     */
    private AbstractOrderedLayout rowLayout;
    private VerticalLayout footerLayout;
    /**
     * One instance is shared by every field that the field group configures, in both the plain and
     * the bean field group.
     */
    private ModifiedListener modifiedListener = new ModifiedListener();
    /**
     * Extra components for each field, kept in the order they were added, which is also the order
     * used for layout and for numbering their ids. They must be registered before bindField,
     * because bindField lays them out at bind time.
     */
    private Multimap<Field, Component> linkedComponents = LinkedListMultimap.create();
    /**
     * bindField reads this set, so a field must be marked read-only before it is bound.
     */
    private Set<Field> readOnlyFields = Sets.newHashSet();
    private FormErrorLabel messageLabel;
    private VerticalLayout rootLayout;
    /**
     * Fields that have linked components but should not get an automatic row of their own in
     * bindField.
     */
    private Set<Field> standaloneFields = Sets.newHashSet();

    /**
     * A null model defers the whole build until setModel is called.
     */
    protected AbstractForm(C model) {
        this.model = model;

        if (model != null) {
            buildLayout();
        }
    }

    protected AbstractForm() {
        this(null);
    }

    protected abstract Item createItem();

    protected abstract void addFields();

    /**
     * Can be used only once, and only when the constructor got null. A second call, or a call
     * after a non-null constructor argument, throws.
     */
    public void setModel(C model) {
        if (this.model != null) {
            throw new IllegalStateException();
        }

        this.model = model;
        buildLayout();
    }

    protected void buildLayout() {
        if (model == null) {
            throw new IllegalStateException();
        }

        Item item = createItem();

        // A BeanItem gets a BeanFieldGroup typed by the bean's runtime class, and any other Item
        // gets a plain FieldGroup. Both attach modifiedListener to every field they configure.
        if (item instanceof BeanItem) {
            fieldGroup = createBeanFieldGroup((BeanItem<?>) item);
        } else {
            fieldGroup = createFieldGroup(item);
        }

        rootLayout = new VerticalLayout();
        rootLayout.setSpacing(true);

        formLayout = new CustomFormLayout();

        // Keeps only the bottom margin. The arguments to MarginInfo are top, right, bottom, left.
        if (!hasFormMargin()) {
            formLayout.setMargin(new MarginInfo(false, false, true, false));
        }

        addFields();
        // Validation markers stay hidden until validateAll turns them on for each field.
        setFieldsValidationVisible(false);

        // formLayout is null here if addFields closed the first section without opening another,
        // and a section closed earlier is already in rootLayout. An empty open section is left
        // out.
        if (formLayout != null && formLayout.getComponentCount() > 0) {
            rootLayout.addComponent(formLayout);
        }

        messageLabel = new FormErrorLabel(FormErrorLabel.Severity.FORM);
        rootLayout.addComponent(messageLabel);

        footerLayout = new VerticalLayout();
        footerLayout.setWidth("100%");
        footerLayout.setSpacing(true);
        layoutFooter(footerLayout);

        // The footer is added only if layoutFooter put something into it. In expanded mode the
        // form fills its parent and the footer takes up all of the remaining height.
        if (footerLayout.getComponentCount() > 0) {
            boolean expanded = isContentExpanded();

            if (expanded) {
                footerLayout.setHeight("100%");
                rootLayout.setSizeFull();
                setSizeFull();
            }

            rootLayout.addComponent(footerLayout);

            if (expanded) {
                // The expand ratio is set after addComponent, because the layout only accepts
                // ratios for components it already contains.
                rootLayout.setExpandRatio(footerLayout, 1.0f);
            }
        }

        setCompositionRoot(rootLayout);
    }

    protected boolean hasFormMargin() {
        return true;
    }

    private FieldGroup createFieldGroup(Item item) {
        return new FieldGroup(item) {
            @Override
            protected void configureField(Field<?> field) {
                // FieldGroup calls configureField for each field as it is bound, so this hook
                // reaches every bound field.
                super.configureField(field);
                field.addValueChangeListener(modifiedListener);
            }
        };
    }

    private FieldGroup createBeanFieldGroup(BeanItem<?> item) {
        BeanFieldGroup<?> group = new BeanFieldGroup<Object>(getBeanClass((Object) item.getBean())) {
            @Override
            protected void configureField(Field<?> field) {
                super.configureField(field);
                field.addValueChangeListener(modifiedListener);
            }
        };

        // The item is attached after the group is built, so the group binds to this exact BeanItem
        // rather than to a new one.
        group.setItemDataSource(item);
        return group;
    }

    @SuppressWarnings("unchecked")
    private Class<Object> getBeanClass(Object o) {
        return (Class<Object>) o.getClass();
    }

    protected boolean isContentExpanded() {
        return false;
    }

    /**
     * Points the existing field bindings at a fresh item from createItem. Fields that are already
     * bound show the new values, and no fields are added or removed.
     */
    protected void reloadItem() {
        fieldGroup.setItemDataSource(createItem());
    }

    protected Item getItem() {
        return fieldGroup.getItemDataSource();
    }

    public boolean canSave() {
        return true;
    }

    public boolean save() {
        return commit(false);
    }

    public boolean save(boolean logStackTrace) {
        return commit(logStackTrace);
    }

    /**
     * Validation runs first, and nothing is committed if any field fails. If the field group
     * commit fails, the message of the exception's cause is shown, and the stack trace is printed
     * only when logStackTrace is set.
     */
    public boolean commit(boolean logStackTrace) {
        if (!validateAll()) {
            return false;
        }

        try {
            fieldGroup.commit();
            onCommitted();
            messageLabel.setValue("");
            return true;
        } catch (FieldGroup.CommitException e1) {
            if (logStackTrace) {
                e1.printStackTrace();
            }

            showError(e1.getCause());
            return false;
        }
    }

    protected void showError(Throwable exception) {
        String message = exception.getMessage();

        // An exception with no message shows a generic text and prints its stack trace, so the
        // details still reach the log.
        if (message == null) {
            message = "An error occurred";
            exception.printStackTrace();
        }

        showMessage(message);
    }

    protected void showMessage(String message) {
        messageLabel.setValue(message);
    }

    public C getModel() {
        return model;
    }

    protected void layoutFooter(VerticalLayout layout) {
    }

    /**
     * Disabling a field discards its uncommitted edits, so it goes back to the value from its data
     * source. Linked components are enabled or disabled along with the field. An unknown
     * propertyId does nothing.
     */
    public void setFieldEnabled(boolean enabled, String propertyId) {
        Field field = fieldGroup.getField(propertyId);

        if (field != null) {
            if (!enabled) {
                field.discard();
            }

            field.setEnabled(enabled);

            for (Component component : linkedComponents.get(field)) {
                component.setEnabled(enabled);
            }
        }
    }

    protected void closeFormSection() {
        closeFormSection(false);
    }

    /**
     * A non-empty section is appended to the root layout. Unless compact is set, it keeps only its
     * top margin. Afterwards the section is null, so content goes straight into the root until
     * openFormSection is called.
     */
    protected void closeFormSection(boolean compact) {
        if (formLayout == null) {
            throw new IllegalStateException();
        }

        if (formLayout.getComponentCount() > 0) {
            rootLayout.addComponent(formLayout);

            if (!compact) {
                MarginInfo margin = formLayout.getMargin();
                formLayout.setMargin(new MarginInfo(margin.hasTop(), false, false, false));
            }
        }

        formLayout = null;
    }

    protected void openFormSection() {
        openFormSection(false);
    }

    /**
     * The new section joins the root layout only when it is closed again or when buildLayout ends,
     * so a section opened in addFields and never closed is still shown.
     */
    protected void openFormSection(boolean compact) {
        if (formLayout != null) {
            throw new IllegalStateException();
        }

        formLayout = new CustomFormLayout();

        if (!compact) {
            formLayout.setMargin(new MarginInfo(false, false, true, false));
        }
    }

    /**
     * compact applies only to closing the current section. The reopened section always gets the
     * non-compact bottom margin.
     */
    protected void restartFormSection(boolean compact) {
        closeFormSection(compact);
        openFormSection();
    }

    protected void restartFormSection() {
        closeFormSection();
        openFormSection();
    }

    protected void openRow() {
        openRow((String) null);
    }

    /**
     * A null caption lets the first field added by addFieldToLayout move its own caption onto the
     * row.
     */
    protected void openRow(String caption) {
        if (rowLayout != null) {
            throw new IllegalStateException();
        }

        rowLayout = new HorizontalLayout();
        rowLayout.setCaption(caption);
        rowLayout.setSpacing(true);
    }

    protected void openColumn() {
        if (rowLayout != null) {
            throw new IllegalStateException();
        }

        // The column uses the same rowLayout slot as a row, indented by a left margin.
        rowLayout = new VerticalLayout();
        rowLayout.setMargin(new MarginInfo(false, false, false, true));
    }

    protected void closeRow() {
        if (rowLayout == null) {
            throw new IllegalStateException();
        }

        // The row is added to the form section or the root, never to itself, because
        // getFormContainer ignores rowLayout.
        AbstractOrderedLayout row = rowLayout;
        rowLayout = null;
        getFormContainer().addComponent(row);
    }

    protected void addToContainer(Component component) {
        getCurrentContainer().addComponent(component);
    }

    protected void addComponent2(Component component) {
        addToContainer(component);
    }

    protected void addFormComponent(Component component) {
        addToContainer(component);
    }

    /**
     * Linked components that have no id get propertyId plus their index, so a field "port" with
     * two labels gives "port_0" and "port_1". The field is then placed in one of three ways.
     * Inside an open row it joins that row. If it has linked components and is not standalone, it
     * is wrapped in a new row of its own. Otherwise it and its linked components go directly into
     * the form container.
     */
    public void bindField(String propertyId, Field field) {
        field.setId(propertyId);
        fieldGroup.bind(field, propertyId);

        if (readOnlyFields.contains(field)) {
            field.setReadOnly(true);
        }

        int index = 0;

        for (Component component : linkedComponents.get(field)) {
            if (component.getId() == null) {
                component.setId(propertyId + "_" + index);
            }

            // The index counts components that already have an id too, so numbering follows their
            // position.
            index++;
        }

        if (rowLayout != null) {
            addFieldToLayout(field);
        } else if (linkedComponents.get(field).size() > 0 && !standaloneFields.contains(field)) {
            openRow();
            addFieldToLayout(field);
            closeRow();
        } else {
            getFormContainer().addComponent(toComponent(field));
            addLinkedComponents(field, false);
        }
    }

    /**
     * Used only while rowLayout is open, because it may set the row's expand ratio and caption.
     */
    private void addFieldToLayout(Field field) {
        Component component = toComponent(field);
        addToContainer(component);

        // A field at 100% width takes all the spare space in the row, and the row itself is
        // stretched to full width.
        if (field.getWidthUnits() == Unit.PERCENTAGE && field.getWidth() == 100.0f) {
            rowLayout.setExpandRatio(component, 1.0f);
            rowLayout.setWidth("100%");
        }

        // In a horizontal row, the first field's caption becomes the row caption when the row has
        // none. After that, every field drops its caption except check boxes, which keep theirs.
        if (rowLayout instanceof HorizontalLayout) {
            if (rowLayout.getCaption() == null) {
                rowLayout.setCaption(field.getCaption());
                field.setCaption(null);
            } else if (!(field instanceof CheckBox)) {
                field.setCaption(null);
            }
        }

        addLinkedComponents(field, true);
    }

    /**
     * Fields that implement ComponentProvider are laid out through the component they supply
     * instead of the field itself.
     */
    private Component toComponent(Field field) {
        if (field instanceof ComponentProvider) {
            return ((ComponentProvider) field).getComponent();
        } else {
            return field;
        }
    }

    /**
     * In rows, sizeUndefined shrinks linked components to their content so the field can take the
     * expanded space.
     */
    private void addLinkedComponents(Field field, boolean sizeUndefined) {
        Collection<Component> collection = linkedComponents.get(field);

        if (collection != null) {
            for (Component component : collection) {
                if (sizeUndefined) {
                    component.setSizeUndefined();
                }

                addToContainer(component);
            }
        }
    }

    protected ModificationListener getModificationListener() {
        return null;
    }

    public void onCommitted() {
    }

    public void onReset() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The current container is repainted recursively only after the layout exists and when the
        // form has no parent or an enabled parent.
        if (rootLayout != null && (getParent() == null || getParent().isEnabled())) {
            getCurrentContainer().markAsDirtyRecursive();
        }
    }

    protected void addSeparator() {
        getCurrentContainer().addComponent(new LayoutStyler().createSeparator());
    }

    public Focusable getFocusTarget() {
        return null;
    }

    /**
     * The label starts at "0" and follows the slider's Double value as an integer, so 7.0 is shown
     * as "7". The label and the optional HTML description are linked components, so they appear
     * beside the slider only when it is bound afterwards.
     */
    protected Field createSlider(String caption, int min, int max, String description) {
        Slider slider = new IntegerSlider(caption, min, max);
        slider.setWidth("30em");

        Label label = new Label("0");
        slider.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> label
                .setValue(String.valueOf(((Double) event.getProperty().getValue()).intValue())));
        addLinkedComponent(slider, label);

        if (description != null) {
            addLinkedComponent(slider, new Label(description, ContentMode.HTML));
        }

        return slider;
    }

    public static TextField createTextField(String caption) {
        return createTextField(caption, (String) null);
    }

    public static TextField createTextField(String caption, String requiredError) {
        return createTextField(caption, requiredError, (Validator) null);
    }

    /**
     * The field is required exactly when requiredError is non-null.
     */
    public static TextField createTextField(String caption, String requiredError, Validator validator) {
        TextField field = new ValidatedTextField(caption, requiredError != null, requiredError);

        if (validator != null) {
            field.addValidator(validator);
        }

        return field;
    }

    public static TextArea createTextArea(String caption, String requiredError) {
        return new ValidatedTextArea(caption, requiredError != null, requiredError);
    }

    /**
     * Always required. CheckedStringField applies that only while its box is checked.
     */
    public static CheckedStringField createCheckedStringField(String caption, String requiredError) {
        CheckedStringField field = new CheckedStringField();
        field.setCaption(caption);
        field.setWidth("100%");
        field.setRequired(true);
        field.setRequiredError(requiredError);
        return field;
    }

    public static <E extends Enum<E>> EnumOptions<E> createEnumField(String caption, Class<E> enumClass) {
        return new EnumOptions<E>(caption, enumClass);
    }

    public static <E extends Enum<E>> EnumOptions<E> createEnumSetField(String caption, EnumSet<E> enumSet) {
        return new EnumOptions<E>(caption, enumSet);
    }

    /**
     * The width is one em more than the maximum length, so maxLength 5 gives a width of 6em.
     */
    public static IntegerField createIntegerField(String caption, int maxLength, String requiredError,
            String description) {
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

        field.setWidth(maxLength + 1, Unit.EM);
        return field;
    }

    public static CheckBox createCheckBox(String caption) {
        return createCheckBox(caption, (Property.ValueChangeListener) null);
    }

    public static CheckBox createCheckBoxWithDescription(String caption, String description) {
        return createLabeledCheckBox(caption, description, (Property.ValueChangeListener) null);
    }

    public static CheckBox createCheckBox(String caption, Property.ValueChangeListener listener) {
        CheckBox checkBox = new CheckBox(caption);

        if (listener != null) {
            checkBox.setImmediate(true);
            checkBox.addValueChangeListener(listener);
        }

        return checkBox;
    }

    public static LabeledCheckBox createLabeledCheckBox(String caption, String description,
            Property.ValueChangeListener listener) {
        LabeledCheckBox checkBox = new LabeledCheckBox(caption, description);

        if (listener != null) {
            checkBox.setImmediate(true);
            checkBox.addValueChangeListener(listener);
        }

        return checkBox;
    }

    /**
     * A required field of at most five digits, whose validator rejects any value outside 1 to
     * 65535.
     */
    public static IntegerField createPortField(String caption) {
        IntegerField field = createIntegerField(caption, 5, "Please enter a port", null);

        field.addValidator(new Validator() {
            @Override
            public void validate(Object value) throws InvalidValueException {
                if (!isValidPort(value)) {
                    throw new InvalidValueException("Please enter a port between 1 and 65535");
                }
            }

            public boolean isValidPort(Object value) {
                int port = (Integer) value;
                return port >= 1 && port <= 65535;
            }
        });

        return field;
    }

    public void addLinkedComponent(Field field, Component component) {
        linkedComponents.put(field, component);
    }

    public void markReadOnly(Field field) {
        readOnlyFields.add(field);
    }

    public void markStandalone(Field field) {
        standaloneFields.add(field);
    }

    public Field getField(String propertyId) {
        return fieldGroup.getField(propertyId);
    }

    /**
     * Reads the field's converted value. type.cast throws ClassCastException when the value is not
     * of the requested type.
     */
    protected <T> T getTypedValue(String propertyId, Class<T> type) {
        return type.cast(((AbstractField<?>) getField(propertyId)).getConvertedValue());
    }

    protected AbstractOrderedLayout getCurrentContainer() {
        if (rowLayout != null) {
            return rowLayout;
        } else {
            return getFormContainer();
        }
    }

    private AbstractOrderedLayout getFormContainer() {
        return (formLayout != null) ? formLayout : rootLayout;
    }

    public Collection<Object> getBoundPropertyIds() {
        return fieldGroup.getBoundPropertyIds();
    }

    /**
     * Only AbstractField instances have a validation marker to toggle, and other fields are
     * skipped.
     */
    public void setFieldsValidationVisible(boolean newState) {
        for (Field field : fieldGroup.getFields()) {
            if (field instanceof AbstractField<?>) {
                ((AbstractField<?>) field).setValidationVisible(newState);
            }
        }
    }

    /**
     * Stops at the first invalid field and shows its message, so later fields are not checked or
     * marked. For HideErrorsAware fields, setShowErrors is on while they validate. When validate
     * throws, it stays on for the failing field, so that field keeps showing its error. A pass
     * clears the message label.
     */
    public boolean validateAll() {
        try {
            for (Field field : fieldGroup.getFields()) {
                if (field instanceof AbstractField<?>) {
                    ((AbstractField<?>) field).setValidationVisible(true);
                }

                setFieldValidating(field, true);
                field.validate();
                setFieldValidating(field, false);
            }

            showMessage("");
            return true;
        } catch (Validator.InvalidValueException exception) {
            showError(exception);
            return false;
        }
    }

    private void setFieldValidating(Field<?> field, boolean value) {
        if (field instanceof HideErrorsAware) {
            ((HideErrorsAware) field).setShowErrors(value);
        }
    }

    /**
     * The listener is looked up on every change, so a subclass may return a different one each
     * time. The default of null means changes are ignored.
     */
    private class ModifiedListener implements Property.ValueChangeListener {
        @Override
        public void valueChange(Property.ValueChangeEvent event) {
            ModificationListener listener = getModificationListener();

            if (listener != null) {
                listener.modified();
            }
        }
    }
}
