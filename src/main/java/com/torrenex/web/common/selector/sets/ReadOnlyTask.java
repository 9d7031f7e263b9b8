/*
 * A dialog over SetSupport that shows the saved sets in the support's set table and, on OK, hands
 * the selected row to importSets. Its form binds no fields, so the empty PropertysetItem only
 * gives the form an item to hold. With no row chosen, canAdvance shows a warning and returns
 * false, which keeps the dialog open.
 */
package com.torrenex.web.common.selector.sets;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.vaadin.data.Item;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.ui.Notification;

/**
 * The dialog that adds the items of the chosen saved set to the selector.
 */
public class ReadOnlyTask extends SetSelectorDialog {

	public ReadOnlyTask(SetSupport<?, ?, ?> support) {
		super(support);
		init();
	}

	public void execute() {
		open();
	}

	@Override
	protected String getTitle() {
		return "Add " + getSetSupport().getItemLabel(false);
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("open.svg", "Please select the " + getSetSupport().getItemLabel(false) + ".", getSetSupport().getSetTitle());
	}

	@Override
	protected AbstractForm createField() {
		return new AbstractForm<EmptyStep>(new EmptyStep()) {
			@Override
			protected Item createItem() {
				return new PropertysetItem();
			}

			@Override
			protected void addFields() {
				addComponent2(getSetSupport().getSetContainer());
			}
		};
	}

	@Override
	protected boolean canAdvance() {
		Object selected = getSetSupport().getSetContainer().getValue();
		if (selected == null) {
			Notification.show("Please select a " + getSetSupport().getItemLabel(false), Notification.Type.WARNING_MESSAGE);
			return false;
		}
		// The selected value is the set object itself, because SetContainer adds each set as its
		// own item id.
		getSetSupport().importSets(selected);
		return true;
	}
}
