/*
 * Selection-based command for a CrudView. Alt+E or its button passes the one selected bean to the
 * view's deleteBean, and its tooltip names the singular entity.
 */
package com.torrenex.web.actions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class EditAction<T extends Bean> extends SelectionAction<T, CrudView<T>> {

	public static final String ID = "editAction";

	private static final Resource ICON = new ThemeResource("icons/edit_16.png");

	public EditAction(CrudView<T> view) {
		// Shares KeyCode.E with ToggleEnabledAction, which adds Ctrl to tell the two shortcuts
		// apart.
		super(view, "Edit", KeyCode.E, ALT_MODIFIERS, ICON);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Edit the currently selected " + getView().getEntityName(false);
	}

	@Override
	protected void apply(T bean) {
		getView().deleteBean(bean);
	}

}
