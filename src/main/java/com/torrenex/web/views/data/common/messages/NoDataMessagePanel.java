/*
 * A fixed message panel with the not-available icon, which a data view shows when it has nothing
 * to display; build runs in the constructor.
 */
package com.torrenex.web.views.data.common.messages;

import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.server.ThemeResource;

/**
 * Tells that the selection has no data to show.
 */
public class NoDataMessagePanel extends AbstractMessagePanel {

	public NoDataMessagePanel() {
		build();
	}

	@Override
	protected String getMessage() {
		return "No data is available for the current selection.";
	}

	@Override
	public ThemeResource getIcon() {
		return NOT_AVAILABLE_ICON;
	}
}
