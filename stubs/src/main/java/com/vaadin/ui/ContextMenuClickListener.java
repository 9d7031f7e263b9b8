// Stand-in for the maker's additions to Vaadin 7's com.vaadin.ui (not served by Maven Central): ContextMenuClickListener.
package com.vaadin.ui;

import com.vaadin.event.MouseEvents;

import java.io.Serializable;

/**
 * Told of a right click in a component that offers a context menu.
 */
public interface ContextMenuClickListener extends Serializable {
	void contextMenuClicked(MouseEvents.ClickEvent event);
}
