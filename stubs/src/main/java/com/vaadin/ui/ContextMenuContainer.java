// Stand-in for the maker's additions to Vaadin 7's com.vaadin.ui (not served by Maven Central): ContextMenuContainer.
package com.vaadin.ui;

/**
 * A component that reports right clicks, so that a context menu can be opened at the click.
 */
public interface ContextMenuContainer {
	void addContextMenuClickListener(ContextMenuClickListener listener);
}
