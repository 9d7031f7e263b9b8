package com.torrenex.web.common.actions;

import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.server.Resource;

/**
 * Fills the menu of a selector's add button with the kinds of items it can add.
 */
public class AddMenuBuilder {

	private final ContextMenu menu;

	public AddMenuBuilder(ContextMenu menu) {
		this.menu = menu;
	}

	public void addMenuItem(String caption, Resource icon, Menu.Command command) {
		menu.addItem(caption, icon, command);
	}
}
