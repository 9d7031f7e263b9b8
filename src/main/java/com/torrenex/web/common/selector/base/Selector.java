package com.torrenex.web.common.selector.base;

import com.torrenex.web.common.events.SelectorListener;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.torrenex.web.common.selector.wizard.SelectorRequest;
import com.vaadin.data.Item;
import com.vaadin.data.Validator;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

/**
 * The form of a wizard page: its fields are bound to the bean of the page's request and written
 * into it when the wizard is finished. The page asks the form through the SelectorListener methods,
 * which the forms override under the names clearSelection (shown), shouldDisplay (left out),
 * isSelectionReadOnly (branching) and getSettingsKey (key).
 */
public abstract class Selector<T> extends AbstractForm<SelectorRequest<T>> implements SelectorListener {

	private boolean indented;
	private VerticalLayout infoSection;

	@Override
	protected Item createItem() {
		return new BeanItem<>(getBean());
	}

	@Override
	protected void addFields() {
		buildFields();
		if (!isEditable()) {
			setEnabled(false);
		}
	}

	protected void buildFields() {
	}

	public T getBean() {
		return getModel().getBean();
	}

	public SelectorRequest<T> getGroupSettings() {
		return getModel();
	}

	public Item getEditedItem() {
		return getItem();
	}

	public SelectorMode getSelectorMode() {
		return getModel().getSelector();
	}

	public SelectorMode getParentSelector() {
		return getSelectorMode();
	}

	public Field findField(String propertyId) {
		return getField(propertyId);
	}

	protected boolean isEditable() {
		return true;
	}

	@Override
	protected void layoutFooter(VerticalLayout layout) {
		addEditorPanel(layout);
	}

	protected void addEditorPanel(VerticalLayout layout) {
		addLayoutContent(layout);
	}

	protected void addLayoutContent(VerticalLayout layout) {
	}

	/**
	 * Writes the fields into the bean.
	 */
	public void saveSettings() {
		save();
	}

	/**
	 * Updates the form before its page is shown.
	 */
	protected void refresh() {
	}

	/**
	 * Called when the form's page is shown.
	 */
	public void showPage() {
		refresh();
		onClear();
	}

	@Override
	public void onClear() {
		clearSelection();
	}

	public void clearSelection() {
	}

	@Override
	public boolean supportsNaming() {
		return isSelectionReadOnly();
	}

	public boolean isSelectionReadOnly() {
		return false;
	}

	@Override
	public boolean supportsPolicies() {
		return shouldDisplay();
	}

	public boolean shouldDisplay() {
		return false;
	}

	@Override
	public String getDefaultName() {
		return getSettingsKey();
	}

	public String getSettingsKey() {
		return null;
	}

	public void addField(String propertyId, Field field) {
		bindField(propertyId, field);
	}

	protected void addComponent(Component component) {
		addRow(component);
	}

	/**
	 * Adds a component below the fields so far, e.g. an explanation.
	 */
	protected void addRow(Component component) {
		if (infoSection != null) {
			infoSection.addComponent(component);
		} else {
			addComponent2(component);
		}
	}

	protected void addSpacer() {
		addRow(new com.torrenex.web.common.widgets.LayoutStyler().createSpacer());
	}

	/**
	 * Starts or ends an indented part of the form.
	 */
	protected void toggleIndent() {
		if (indented) {
			closeRow();
		} else {
			openColumn();
		}
		indented = !indented;
	}

	/**
	 * Starts or ends a part with explanations.
	 */
	protected void toggleInfoSection() {
		if (infoSection == null) {
			infoSection = new VerticalLayout();
			infoSection.addStyleName("info-section");
		} else {
			VerticalLayout done = infoSection;
			infoSection = null;
			addRow(done);
		}
	}

	protected void beginRow() {
		openRow();
	}

	protected void addToRow(Component component) {
		addComponent2(component);
	}

	protected void endRow() {
		closeRow();
	}

	protected void attachComponent(Field field, Component component) {
		addLinkedComponent(field, component);
	}

	protected void registerField(Field field) {
		markStandalone(field);
	}

	protected void makeReadOnly(Field field) {
		markReadOnly(field);
	}

	protected static TextField createOptionalTextField(String caption, String description) {
		TextField field = createTextField(caption);
		field.setNullRepresentation("");
		field.setDescription(description);
		return field;
	}

	protected static TextField createValidatedTextField(String caption, String requiredError, Validator validator) {
		return createTextField(caption, requiredError, validator);
	}
}
