package com.torrenex.web.common.widgets;

import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.addon.contextmenu.MenuItem;
import com.vaadin.server.Resource;

/**
 * Adds menu items with a caption, an icon and a command
 */
public interface MenuItemAdder {
	/**
	 * Returns the added item so callers can configure it further.
	 */
	MenuItem addItem(String caption, Resource icon, Menu.Command command);
}
