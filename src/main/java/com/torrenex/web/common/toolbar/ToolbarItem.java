package com.torrenex.web.common.toolbar;

import com.torrenex.web.ui.toolbar.ActionButton;
import com.vaadin.server.Resource;

/**
 * A button of a toolbar that is not bound to a command, e.g. a download.
 */
public class ToolbarItem extends ActionButton {

	public ToolbarItem(String description, Resource icon) {
		super(null, icon);
		setDescription(description);
	}

	/**
	 * Enables the button when it applies to the selected items.
	 */
	public void setSelectionValid(boolean valid) {
		setEnabled(valid);
	}
}
