/*
 * Toolbar command tied to a CrudView that, when run, calls the view's cancelEdit; its tooltip is
 * built from the view's singular entity name.
 */
package com.torrenex.web.actions;

import com.torrenex.web.crud.CrudView;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class AddAction extends EntityAction<CrudView> {

	public static final String ID = "addAction";

	private static final Resource ICON = new ThemeResource("icons/add_16.png");

	public AddAction(CrudView view) {
		// Insert combined with the inherited ALT_MODIFIERS set is the keyboard shortcut for this
		// command.
		super(view, "Add", KeyCode.INSERT, ALT_MODIFIERS, ICON);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Add a new " + getView().getEntityName(false);
	}

	@Override
	public void run() {
		getView().cancelEdit();
	}

}
