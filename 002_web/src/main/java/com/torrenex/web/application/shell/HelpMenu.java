/*
 * Builds the icon-only help drop-down for the main header. createButton wraps a new HelpMenu in a
 * popup button, and the menu shows a section of documentation links followed by a support link.
 * Each documentation link is a relative path prefixed with one fixed base, and the HTML help link
 * carries the current theme as its query string.
 */
package com.torrenex.web.application.shell;

import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.widgets.DropDownMenu;
import com.torrenex.web.components.ExternalLink;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import org.vaadin.hene.popupbutton.PopupButton;

/**
 * 
 * <p>This is the help menu in the main header.</p>
 * 
 *
 */
public class HelpMenu extends DropDownMenu {
	
	public static final String helpPopupId = "helpPopup";
	public static final String helpDropDownId = "helpDropDown";
	
	public static PopupButton createButton() {
		// The caption is null, so the button shows only the help icon.
		PopupButton button = new PopupButton(null);
		button.setIcon(IcoMoonIcon.HELP);
		button.setContent(new HelpMenu());
		button.setId(helpDropDownId);
		return button;
	}
	
	public HelpMenu() {
		setId(helpPopupId);
		addComponent(createHtmlLinks());
		addComponent(createSupportLinks());
	}

	private Component createHtmlLinks() {
		VerticalLayout layout = createSection(true);
		// Under the dark theme the path becomes "doc/main/introduction.html?dark".
		layout.addComponent(new ExternalLink("HTML help", toDocUrl("doc/main/introduction.html?" + getThemeName())));
		layout.addComponent(new ExternalLink("Download PDF manual", toDocUrl("doc/torrenex.pdf")));
		layout.addComponent(new ExternalLink("API Javadoc", toDocUrl("api/doc")));
		return layout;
	}

	private String getThemeName() {
		// Any other theme value, including null, maps to "light".
		if ("dark".equals(TorrenexApp.App().getTheme())) {
			return "dark";
		} else {
			return "light";
		}
	}

	/**
	 * All documentation links are paths relative to this base, e.g. "doc/torrenex.pdf".
	 */
	private String toDocUrl(String s) {
		return "https://www.vendor.example/resources/torrenex/help/" + s;
	}

	private Component createSupportLinks() {
		VerticalLayout layout = createSection(false);
		layout.addComponent(new ExternalLink("Request support", "https://www.vendor.example/supportRequest"));
		return layout;
	}

}
