/*
 * Lets handlers for context-menu item clicks be bound and unbound, and creates menu items carrying
 * a caption, data object and icon.
 */
package com.torrenex.web.components;

import com.vaadin.server.Resource;

import org.vaadin.peter.contextmenu.ContextMenu;

public interface ContextMenuBinder {

	void bindHandler(ItemClickHandler handler);

	void unbindHandler(ItemClickHandler handler);

	ContextMenu.ContextMenuItem createItem(String caption, Object data, Resource icon);

}
