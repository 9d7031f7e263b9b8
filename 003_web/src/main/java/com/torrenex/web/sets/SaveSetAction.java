/*
 * Command bound to Ctrl+Alt+S that opens the save-set dialog through its SetManager; SetManager
 * enables it only while the view holds at least one item.
 */
package com.torrenex.web.sets;

import com.torrenex.web.crud.CrudView;
import com.torrenex.web.actions.EntityAction;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class SaveSetAction extends EntityAction<CrudView> {

	public static final String ID = "SaveSetAction";

	private static final Resource ICON = new ThemeResource("icons/save_16.png");

	private SetManager manager;

	public SaveSetAction(SetManager manager) {
		// As in AddSetAction, the tooltip takes its entity name from manager.getView, not from the
		// stored view.
		super(manager.getSelector(), "Save set", KeyCode.S, ALT_CTRL_MODIFIERS, ICON);
		this.manager = manager;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Save a set of " + manager.getView().getEntityName(true);
	}

	@Override
	public void run() {
		manager.showSave();
	}

}
