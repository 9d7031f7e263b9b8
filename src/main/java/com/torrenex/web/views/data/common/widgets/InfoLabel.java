/*
 * A message panel that shows one fixed text with the info icon.
 */
package com.torrenex.web.views.data.common.widgets;

import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.server.ThemeResource;

/**
 * An information message in place of data.
 */
public class InfoLabel extends AbstractMessagePanel {

	private final String message;

	public InfoLabel(String message) {
		this.message = message;
		// The message is set first, so getMessage already returns it while build runs.
		build();
	}

	@Override
	protected String getMessage() {
		return message;
	}

	@Override
	public ThemeResource getIcon() {
		return INFO_ICON;
	}
}
