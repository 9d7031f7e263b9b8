/*
 * Command that calls the view's deleteSelected, bound to the Delete key with a remove icon; its
 * tooltip uses the plural entity name.
 */
package com.torrenex.web.actions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class RemoveAction<T extends Bean> extends EntityAction<CrudView<T>> {

	public static final String ID = "removeAction";

	private static final Resource ICON = new ThemeResource("icons/remove_16.png");

	public RemoveAction(CrudView<T> view) {
		// The modifier array is null here, where the sibling actions pass ALT_MODIFIERS or
		// ALT_CTRL_MODIFIERS.
		super(view, "Remove", KeyCode.DELETE, null, ICON);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Remove the currently selected " + getView().getEntityName(true);
	}

	@Override
	public void run() {
		getView().deleteSelected();
	}

}
