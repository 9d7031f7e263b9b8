package com.torrenex.web.common;

import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

/**
 * Layout constants and helpers shared by the forms and dialogs.
 */
public final class SecurityErrorHandler {

	/** The margin of a form: top and bottom only. */
	public static final MarginInfo MARGIN = new MarginInfo(true, false, true, false);

	private SecurityErrorHandler() {
	}

	/**
	 * Adds the component to a row, centered vertically.
	 */
	public static void addToLayout(Component component, AbstractOrderedLayout layout) {
		layout.addComponent(component);
		layout.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
	}

	public static void showError(String caption, String message) {
		Notification.show(caption, message, Notification.Type.ERROR_MESSAGE);
	}
}
