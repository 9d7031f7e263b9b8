/*
 * A Vaadin Button marked as an ActionComponent; its constructors pass the caption and click
 * listener straight to Button.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.web.common.ActionComponent;
import com.vaadin.ui.Button;

public class ActionButton2 extends Button implements ActionComponent {
	public ActionButton2() {
		super();
	}
	public ActionButton2(String caption) {
		super(caption);
	}
	public ActionButton2(String caption, ClickListener listener) {
		super(caption, listener);
	}
}
