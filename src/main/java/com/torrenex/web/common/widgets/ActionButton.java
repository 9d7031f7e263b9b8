package com.torrenex.web.common.widgets;

/**
 * The action button under the name that the views use.
 */
@SuppressWarnings("serial")
public class ActionButton extends com.torrenex.web.components.ActionButton {

	public ActionButton(String caption) {
		super(caption);
	}
}
