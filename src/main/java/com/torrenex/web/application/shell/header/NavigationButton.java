package com.torrenex.web.application.shell.header;

import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.vaadin.server.Page;
import com.vaadin.ui.Button;

/**
 * Goes back in the browser's history, which leads back to the view shown before.
 */
public class NavigationButton extends Button {

	public static final String navigationButtonId = "navigationButton";

	public NavigationButton() {
		setIcon(IcoMoonIcon.ARROW_LEFT);
		setDescription("Back");
		setId(navigationButtonId);
		addClickListener(event -> Page.getCurrent().getJavaScript().execute("history.back()"));
	}
}
