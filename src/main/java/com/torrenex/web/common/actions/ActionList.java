package com.torrenex.web.common.actions;

import com.torrenex.web.common.toolbar.ToolbarAction;

import java.util.ArrayList;

/**
 * The actions that a selector adds to its toolbar.
 */
@SuppressWarnings("serial")
public class ActionList extends ArrayList<ToolbarAction> {

	public void addAction(ToolbarAction action) {
		add(action);
	}
}
