/*
 * Command bound to Ctrl+Alt+A that opens the add-set dialog through its SetManager, with a tooltip
 * built from the managed view's plural entity name.
 */
package com.torrenex.web.sets;

import com.torrenex.web.crud.CrudView;
import com.torrenex.web.actions.EntityAction;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class AddSetAction extends EntityAction<CrudView> {

	public static final String ID = "addSetAction";

	private static final Resource ICON = new ThemeResource("icons/open_16.png");

	private SetManager manager;

	public AddSetAction(SetManager manager) {
		// getLabel reads the entity name from manager.getView, the managed CrudView, rather than
		// from the view stored by this constructor.
		super(manager.getSelector(), "Add set", KeyCode.A, ALT_CTRL_MODIFIERS, ICON);
		this.manager = manager;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Add a set of " + manager.getView().getEntityName(true);
	}

	@Override
	public void run() {
		manager.showAdd();
	}

}
