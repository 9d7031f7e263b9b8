package com.torrenex.web.common.widgets;

import com.torrenex.data.user.viewsettings.ViewSettings;
import com.torrenex.web.WebApplication;

import org.vaadin.hene.popupbutton.PopupButton;

public abstract class ViewSettingsPopup extends PopupBase {
	protected ViewSettingsPopup(PopupButton button) {
		super(button);
	}
	/**
	 * Called when the popup is shown or refreshed.
	 * @param settings get component values from this entity
	 */
	protected abstract void onOpen(ViewSettings settings);
	/**
	 * Called when the popup is hidden.
	 * @param settings store component values in this entity
	 */
	protected abstract void onClose(ViewSettings settings);
	/**
	 * The superclass runs first, and the settings are fetched from the current application on
	 * every show.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		onOpen(currentSettings());
	}
	@Override
	protected void onHide() {
		super.onHide();
		// Component values are written back each time the popup is hidden.
		onClose(currentSettings());
	}
	@Override
	protected void onRefresh() {
		super.onRefresh();
		onOpen(currentSettings());
	}
	private ViewSettings currentSettings() {
		return WebApplication.getCurrent().getViewSettings();
	}
}
