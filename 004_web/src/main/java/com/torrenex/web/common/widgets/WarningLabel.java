/*
 * A Label given the warning-label style and full width, in plain or the given content mode, by a
 * style step shared by both constructors.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

/**
 * A full-width label with the warning style applied
 */
public class WarningLabel extends Label {
	public WarningLabel(String content) {
		super(content);
		applyWarningStyle();
	}
	public WarningLabel(String content, ContentMode mode) {
		super(content, mode);
		applyWarningStyle();
	}
	private void applyWarningStyle() {
		addStyleName("warning-label");
		setWidth("100%");
	}
}
