package com.torrenex.web.views.data.common.timeline;

import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.server.ThemeResource;

/**
 * A message with the info icon that a view shows instead of its data.
 */
@SuppressWarnings("serial")
public class InfoLabel extends AbstractMessagePanel {

	private final String message;

	public InfoLabel(String message) {
		this.message = message;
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
