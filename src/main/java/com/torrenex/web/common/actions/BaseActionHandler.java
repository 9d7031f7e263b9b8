/*
 * Passes separators and action buttons straight on to the toolbar given at construction.
 */
package com.torrenex.web.common.actions;

import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.ui.toolbar.Toolbar;

/**
 * Adds commands to a selector's toolbar.
 */
public class BaseActionHandler {

	private final Toolbar toolbar;

	public BaseActionHandler(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	public void addSeparator() {
		toolbar.addSeparator();
	}

	public void addAction(ToolbarAction action) {
		toolbar.addActionButton(action);
	}
}
