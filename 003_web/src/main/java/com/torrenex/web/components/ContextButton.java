/*
 * Abstract button whose context menu is attached to it and also opened by a plain click. The
 * button listens for the menu's item clicks itself, and subclasses fill the menu through getMenu.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Button;

import org.vaadin.peter.contextmenu.ContextMenu;

public abstract class ContextButton extends Button implements ContextMenu.ContextMenuItemClickListener {
	public static final String ACTIONS_LABEL = "[actions]";
	private static int idCounter = 0;

	private ContextMenu menu;

	protected ContextButton(String caption, boolean styleAsLink) {
		super(caption);
		// Locking on the class keeps the shared static counter from giving two buttons the same id
		// when they are built on several threads.
		synchronized (ContextButton.class) {
			setId("cmb" + (idCounter++));
		}
		menu = new ContextMenu();
		menu.addItemClickListener(this);
		menu.setAsContextMenuOf(this);
		addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				openMenu(event);
			}
		});
		if (styleAsLink) {
			setStyleName("link");
			addStyleName("small-link-button");
		}
	}

	// opens the menu just below the button
	protected void openMenu(Button.ClickEvent event) {
		menu.open(event.getClientX() - event.getRelativeX(), event.getClientY() - event.getRelativeY() + 16);
	}

	public ContextMenu getMenu() {
		return menu;
	}
}
