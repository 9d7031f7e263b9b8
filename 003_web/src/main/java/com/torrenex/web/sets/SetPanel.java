/*
 * Base dialog for the set panels: it holds the SetManager, fixes the width at 40em, and reloads
 * the manager's selector table each time the fields are built.
 */
package com.torrenex.web.sets;

import com.torrenex.web.form.ValidatingForm;

public abstract class SetPanel extends ValidatingForm {

	private SetManager manager;

	protected SetPanel(SetManager manager) {
		this.manager = manager;
	}

	public SetManager getManager() {
		return manager;
	}

	@Override
	protected String getDialogWidth() {
		return "40em";
	}

	@Override
	public void buildFields() {
		super.buildFields();
		refresh();
	}

	protected void refresh() {
		getManager().getSelector().refreshTable();
	}
}
