/*
 * Options panel whose controls mirror the shared view settings taken from AppContext. Subclasses
 * load the settings into the controls when the layout is built and again on cancel, dropping
 * unapplied edits, and write them back on apply, each time after the parent's own handling.
 */
package com.torrenex.web.components;

import com.torrenex.data.user.viewsettings.ViewSettings;
import com.torrenex.web.AppContext;

import org.vaadin.hene.popupbutton.PopupButton;

public abstract class SettingsContextMenu extends OptionsPanel {

	protected SettingsContextMenu(PopupButton popupButton) {
		super(popupButton);
	}

	protected abstract void applySettings(ViewSettings viewSettings);

	protected abstract void saveSettings(ViewSettings viewSettings);

	@Override
	protected void buildLayout() {
		super.buildLayout();
		applySettings(getViewSettings());
	}

	@Override
	protected void onApply() {
		super.onApply();
		saveSettings(getViewSettings());
	}

	@Override
	protected void onCancel() {
		super.onCancel();
		applySettings(getViewSettings());
	}

	private ViewSettings getViewSettings() {
		return AppContext.getInstance().getViewSettings();
	}

}
