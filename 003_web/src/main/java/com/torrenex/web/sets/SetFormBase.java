/*
 * Base for the forms of both set dialogs: it reaches the SetManager through its SetPanel context
 * and places the manager's current selector table under the form's own components.
 */
package com.torrenex.web.sets;

import com.torrenex.web.form.AbstractForm;
import com.vaadin.ui.VerticalLayout;

public abstract class SetFormBase extends AbstractForm<SetPanel> {

	protected SetFormBase(SetPanel panel) {
		super(panel);
	}

	protected SetSelector getSelector() {
		return getManager().getSelector();
	}

	protected SetManager getManager() {
		return getContext().getManager();
	}

	@Override
	protected void addExtraComponents(VerticalLayout panel) {
		super.addExtraComponents(panel);
		panel.addComponent(getSelector());
	}

}
