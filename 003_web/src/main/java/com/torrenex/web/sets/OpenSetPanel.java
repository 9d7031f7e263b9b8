/*
 * Dialog for importing a saved set. It shows a SetSelectionForm over the manager's selector; on
 * save it refreshes the selector table and then imports the chosen set's items into the managed
 * view. Title and header use the singular entity name, with the manager's id as header subtitle.
 */
package com.torrenex.web.sets;

import com.common.util.text.TextUtils;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class OpenSetPanel extends SetPanel {

	private SetSelectionForm form;

	public OpenSetPanel(SetManager manager) {
		super(manager);
		// buildLayout is called after super so the manager is already set when the overridden
		// getters run.
		buildLayout();
	}

	@Override
	protected String getTitle() {
		return "Add " + TextUtils.capitalize(getManager().getEntityName(false));
	}

	@Override
	protected AbstractForm createForm() {
		form = new SetSelectionForm(this);
		return form;
	}

	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("open_48.png", "Please select the " + getManager().getEntityName(false) + ".",
				getManager().getId());
	}

	@Override
	protected void addExtraComponents(VerticalLayout panel) {
		// A non-breaking-space HTML label adds vertical space before the superclass's extra
		// components.
		panel.addComponent(new Label("&nbsp;", ContentMode.HTML));
		super.addExtraComponents(panel);
	}

	@Override
	protected void beforeSave() {
		super.beforeSave();
		refresh();
		// A null selection makes importItems do nothing.
		getManager().importItems(form.getSelectedSet());
	}
}
