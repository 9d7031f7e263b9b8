package com.torrenex.web.application.main;

import com.vaadin.ui.VerticalLayout;

/**
 * A panel that the main window shows below its header.
 */
public abstract class ContentPanel extends VerticalLayout {

	/**
	 * A modal panel is left only through its own buttons, so the header controls are disabled
	 * while it is shown.
	 */
	public boolean isModal() {
		return false;
	}

	public boolean isWelcomePage() {
		return false;
	}

	public void refreshTriggered() {
	}

	/**
	 * Called once the panel is shown.
	 */
	public void onShow() {
	}
}
