/*
 * Shows a selector's editor form in a dialog whose title, text and icon come from the header. When
 * the dialog advances, it hands the bean and the header's CREATE or EDIT action back to the
 * selector.
 */
package com.torrenex.web.common.selector;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;
import com.torrenex.web.common.selector.support.ActionBar;
import com.torrenex.web.common.selector.support.ItemContainer;

/**
 * The dialog in which a selector's item is created or edited. Saving it writes the form into the
 * bean and hands the bean to the selector.
 */
public class EditorDialog extends AbstractFormStep {

	private final AbstractSelector selector;
	private final ItemContainer<?> form;
	private final Bean bean;
	private final ActionBar header;

	public EditorDialog(AbstractSelector selector, ItemContainer<?> form, Bean bean, ActionBar header) {
		this.selector = selector;
		this.form = form;
		this.bean = bean;
		this.header = header;
		init();
	}

	public Bean getBean() {
		return bean;
	}

	public SelectorEvents.SelectionAction getAction() {
		return header.getAction();
	}

	public AbstractSelector getSelector() {
		return selector;
	}

	@Override
	protected AbstractForm createField() {
		form.setModel(this);
		return form;
	}

	@Override
	protected String getTitle() {
		return header.getCaption();
	}

	@Override
	protected ConfigDescription getDescription() {
		// Only CREATE gets the add icon; EDIT gets the edit icon.
		String icon = getAction() == SelectorEvents.SelectionAction.CREATE ? "add.svg" : "edit.svg";
		return new ConfigDescription(icon, header.getText(), header.getHelp());
	}

	@Override
	protected String getWidth() {
		String width = form.getPreferredWidth();
		return width != null ? width : "40em";
	}

	@Override
	protected void onAdvanced() {
		// The selector checks whether the bean is already in its container: a new bean is appended
		// and selected, and an existing one is marked changed, or saved at once in a downloadable
		// selector.
		selector.addBean(bean, getAction());
	}
}
