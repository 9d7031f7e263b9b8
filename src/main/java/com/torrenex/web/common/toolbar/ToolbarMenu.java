package com.torrenex.web.common.toolbar;

import com.torrenex.web.common.actions.AddMenuBuilder;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.server.Resource;

/**
 * The menu of a toolbar button, e.g. the kinds of items that the add button offers.
 */
public class ToolbarMenu extends AddMenuBuilder {

	public ToolbarMenu(ContextMenu menu) {
		super(menu);
	}

	public void addItem(String caption, Resource icon, Menu.Command command) {
		addMenuItem(caption, icon, command);
	}
}
