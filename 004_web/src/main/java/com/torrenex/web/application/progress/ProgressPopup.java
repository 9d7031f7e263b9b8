package com.torrenex.web.application.progress;

import com.github.wolfie.popupextension.PopupExtension;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;

public class ProgressPopup {

	private PopupExtension popup;

	private ProgressBar progressBar;

	public ProgressPopup(Component owner) {
		this(owner, Alignment.MIDDLE_CENTER, 0, 0);
	}

	public ProgressPopup(Component owner, Alignment direction, int offsetX, int offsetY) {
		super();
		popup = PopupExtension.extend(owner);
		// Outside clicks never close the popup; only hide() or setVisible(false) does.
		popup.closeOnOutsideMouseClick(false);
		// The same alignment serves as both anchor and direction, and it defaults to MIDDLE_CENTER
		// with no offset.
		popup.setAnchor(direction);
		popup.setDirection(direction);
		popup.setOffset(offsetX, offsetY);
	}

	/**
	 * Opens or closes the popup.
	 *
	 * @param visible true to show the popup, false to hide
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else {
			hide();
		}
	}

	/**
	 * Opens the popup if it's not already open.
	 */
	public void show() {
		if (!popup.isOpen()) {
			// Content is set again on each open, but the same lazily created bar is reused.
			popup.setContent(getProgressBar());
			popup.open();
		}
	}

	/**
	 * Closes the popup if it's not already closed.
	 */
	public void hide() {
		if (popup.isOpen()) {
			popup.close();
		}
	}

	private ProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new ProgressBar();
			progressBar.setIndeterminate(true);
		}
		return progressBar;
	}

}
