package com.torrenex.web.common.selector.editor;

import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.support.ActionBar;

/**
 * The header of an editor dialog, under the name that selectors give it.
 */
public class ToolbarAction extends ActionBar {

	public ToolbarAction(SelectorEvents.SelectionAction action, String caption, String text, String help) {
		super(action, caption, text, help);
	}
}
