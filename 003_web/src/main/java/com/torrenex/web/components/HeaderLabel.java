/*
 * Label that adds the header-text style name when it is built.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Label;

public class HeaderLabel extends Label {

	public HeaderLabel(String text) {
		super(text);
		styleHeader();
	}

	private void styleHeader() {
		addStyleName("header-text");
	}
}
