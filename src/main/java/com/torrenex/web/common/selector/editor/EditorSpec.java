package com.torrenex.web.common.selector.editor;

import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.support.ActionBar;

/**
 * The header of a wizard that creates or edits an item.
 */
public class EditorSpec extends ActionBar {

	public EditorSpec(SelectorEvents.SelectionAction action, String caption, String text, String help) {
		super(action, caption, text, help);
	}
}
