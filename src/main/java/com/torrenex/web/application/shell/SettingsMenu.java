/*
 * Builds the cog drop-down of the main header. createButton makes the popup button and a menu tied
 * back to it. Each link closes the popup, then asks the application to show its view. The General
 * Settings link is added only for users whose access level is ADMIN.
 */
package com.torrenex.web.application.shell;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.widgets.DropDownMenu;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.torrenex.web.components.LinkButton;
import com.vaadin.ui.VerticalLayout;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * The settings menu in the main header: it switches the main window to a settings panel. The
 * general settings are for admins only.
 */
public class SettingsMenu extends DropDownMenu {

	public static final String settingsDropDownId = "settingsDropDown";

	/**
	 * Kept so that a link can close the popup it sits in.
	 */
	private final PopupButton button;

	public static PopupButton createButton() {
		PopupButton button = new PopupButton(null);
		button.setIcon(IcoMoonIcon.COG);
		// The constructor is private, so a menu exists only inside the button made here.
		button.setContent(new SettingsMenu(button));
		button.setId(settingsDropDownId);
		return button;
	}

	private SettingsMenu(PopupButton button) {
		this.button = button;
		VerticalLayout section = createSection(true);
		section.addComponent(createLink("Recording Settings", ViewType.RECORDING));
		// Checked once, when the menu is built, so a later change of the user's access level does
		// not change this menu.
		if (TorrenexApp.App().getUser().getAccessLevel() == AccessLevel.ADMIN) {
			section.addComponent(createLink("General Settings", ViewType.GENERAL_SETTINGS));
		}
		section.addComponent(createLink("Log Files", ViewType.LOG_FILES));
		addComponent(section);
	}

	private LinkButton createLink(String caption, ViewType view) {
		return new LinkButton(caption, event -> {
			// Closes the popup first, so it does not stay open over the new view.
			button.setPopupVisible(false);
			TorrenexApp.App().showView(view);
		});
	}
}
