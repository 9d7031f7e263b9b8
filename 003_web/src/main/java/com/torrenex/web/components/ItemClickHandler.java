/*
 * Callback for a context-menu item click, given the id of the row it belongs to.
 */
package com.torrenex.web.components;

import org.vaadin.peter.contextmenu.ContextMenu;

public interface ItemClickHandler {

	void onItemClick(Object rowId, ContextMenu.ContextMenuItemClickEvent event);

}
