package com.torrenex.web.common.widgets;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

/**
 * A label that shows its text as HTML.
 */
public class HtmlLabel extends Label {

	public HtmlLabel(String text) {
		this(text, ContentMode.HTML);
	}

	public HtmlLabel(String text, ContentMode contentMode) {
		super(text, contentMode);
	}
}
