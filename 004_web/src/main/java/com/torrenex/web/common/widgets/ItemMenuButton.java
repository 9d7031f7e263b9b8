package com.torrenex.web.common.widgets;

import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.addon.contextmenu.MenuItem;
import com.vaadin.server.Resource;

/** A context menu button that adds items to its context menu */
public class ItemMenuButton extends ContextMenuButton implements MenuItemAdder {
	public ItemMenuButton(String caption, boolean styleAsLink) {
		super(caption, styleAsLink);
	}
	/**
	 * Delegates to the button's context menu, which is opened on click.
	 */
	@Override
	public MenuItem addItem(String caption, Resource icon, Menu.Command command) {
		return getContextMenu().addItem(caption, icon, command);
	}
}
