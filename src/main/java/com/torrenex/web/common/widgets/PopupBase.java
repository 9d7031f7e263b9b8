package com.torrenex.web.common.widgets;

import com.vaadin.ui.VerticalLayout;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * The content of a popup button: its fields are added once, and it is told each time the popup
 * opens and closes.
 */
@SuppressWarnings("serial")
public abstract class PopupBase extends VerticalLayout {

	protected PopupBase(PopupButton button) {
		setMargin(true);
		setSpacing(true);
		addFields();
		button.addPopupVisibilityListener(event -> {
			if (event.isPopupVisible()) {
				onShow();
			} else {
				onHide();
			}
		});
	}

	protected abstract void addFields();

	protected void onShow() {
	}

	protected void onHide() {
	}

	/**
	 * Called when the values shown in the open popup should be loaded anew.
	 */
	protected void onRefresh() {
	}
}
