/*
 * Toolbar command captioned Export Settings that shows the string last given to setUrl in a
 * warning notice. Each button it creates is registered with the application-wide AppContext.
 */
package com.torrenex.web.actions;

import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.ui.toolbar.ActionButton;
import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class ShowUrlAction extends ShortcutCommand {

	public static final String ID = "showUrlAction";

	private static final Resource ICON = new ThemeResource(
			"icons/show_url_16.png");

	/**
	 * Stays null until setUrl is called; run passes whatever value is current at click time.
	 */
	private String url;

	public ShowUrlAction() {
		super("Export Settings", ICON);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getLabel() {
		return "Show the download URL for the integration test";
	}

	@Override
	public void run() {
		UiUtils.showWarning(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ActionButton createButton() {
		ActionButton button = super.createButton();
		// Registration happens inside createButton, so every button made from this command is
		// known to AppContext.
		AppContext.getInstance().registerButton(button);
		return button;
	}
}
