/*
 * Label styled as a warning and stretched to full width by both constructors, the second letting
 * the caller choose the content mode.
 */
package com.torrenex.web.components;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

public class WarningLabel extends Label {

	public WarningLabel(String text) {
		super(text);
		styleWarning();
	}

	public WarningLabel(String text, ContentMode textContentMode) {
		super(text, textContentMode);
		styleWarning();
	}

	private void styleWarning() {
		addStyleName("warning-label");
		setWidth("100%");
	}
}
