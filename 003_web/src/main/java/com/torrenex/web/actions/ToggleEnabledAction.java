/*
 * Selection-based command bound to Ctrl+Alt+E that passes the single selected bean to the view's
 * removeBean; its tooltip uses the plural entity name.
 */
package com.torrenex.web.actions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class ToggleEnabledAction<T extends Bean> extends SelectionAction<T, CrudView<T>> {

	public static final String ID = "toggleEnabledAction";

	private static final Resource ICON = new ThemeResource("icons/toggle_enabled_16.png");

	public ToggleEnabledAction(CrudView<T> view) {
		// Ctrl is added to the Alt+E of EditAction so both shortcuts can exist on the same view.
		super(view, "Toggle enabled", KeyCode.E, ALT_CTRL_MODIFIERS, ICON);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Enable or disable the currently selected " + getView().getEntityName(true);
	}

	@Override
	protected void apply(T bean) {
		getView().removeBean(bean);
	}
}
