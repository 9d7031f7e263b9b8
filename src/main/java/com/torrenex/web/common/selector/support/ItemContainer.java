package com.torrenex.web.common.selector.support;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.selector.EditorDialog;
import com.torrenex.web.common.selector.SelectorEvents;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.VerticalLayout;

/**
 * The form in which a selector's item is created or edited. Its model is the EditorDialog that
 * shows it, which holds the bean; the fields write into the bean when the dialog is saved.
 */
public abstract class ItemContainer<T extends Bean> extends AbstractForm<Step> {

	protected EditorDialog getDialog() {
		return (EditorDialog) getModel();
	}

	@SuppressWarnings("unchecked")
	public T getBean() {
		return (T) getDialog().getBean();
	}

	protected SelectorEvents.SelectionAction getSelectionAction() {
		return getDialog().getAction();
	}

	/**
	 * The selector whose item is edited.
	 */
	public AbstractSelector getSelectorMode() {
		return getDialog().getSelector();
	}

	@Override
	protected Item createItem() {
		return buildItem();
	}

	protected Item buildItem() {
		return new BeanItem<T>(getBean());
	}

	@Override
	protected void layoutFooter(VerticalLayout layout) {
		buildLayout(layout);
	}

	/**
	 * Adds components below the fields.
	 */
	protected void buildLayout(VerticalLayout layout) {
	}

	@Override
	public void onCommitted() {
		commit();
	}

	/**
	 * Called once the fields are written into the bean.
	 */
	public void commit() {
	}

	/**
	 * The width of the dialog, or null for the default.
	 */
	public String getPreferredWidth() {
		return null;
	}

	@Override
	protected void addFields() {
		buildFields();
	}

	protected void buildFields() {
	}
}
