package com.torrenex.web.common;

import com.vaadin.shared.ui.MarginInfo;

/**
 * Layout constants and helpers shared by the forms and dialogs.
 */
public final class SecurityErrorHandler {

	/** The margin of a form: top and bottom only. */
	public static final MarginInfo MARGIN = new MarginInfo(true, false, true, false);

	private SecurityErrorHandler() {
	}
}
