/*
 * Abstract button that opens a context menu right under itself when clicked, using a SizeReporter
 * to know its rendered height. Each instance gets an id cmb0, cmb1 and so on from a shared
 * synchronized counter.
 */
package com.torrenex.web.common.widgets;

import com.ejt.vaadin.sizereporter.SizeReporter;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.ui.Button;
import com.vaadin.ui.themes.ValoTheme;

public abstract class ContextMenuButton extends Button {
	private static int idCounter = 0;
	public static final String ACTIONS = "[actions]";
	private ContextMenu contextMenu;
	private SizeReporter sizeReporter;
	protected ContextMenuButton(String caption, boolean styleAsLink) {
		super(caption);
		setId("cmb" + nextId());
		contextMenu = new ContextMenu(this, false);
		addClickListener(this::showContextMenu);
		if (styleAsLink) {
			setStyleName(ValoTheme.BUTTON_LINK);
			addStyleName("small-link-button");
		}
		sizeReporter = new SizeReporter(this);
	}
	/**
	 * The button's top-left corner in the page is the click's client point minus its offset inside
	 * the button; e.g. clientY 200, relativeY 8 and height 30 give y = 192 + 30 + 1 = 223.
	 */
	protected void showContextMenu(ClickEvent ce) {
		// Opens the menu just below the button
		contextMenu.open(ce.getClientX() - ce.getRelativeX(), ce.getClientY() - ce.getRelativeY() + sizeReporter.getHeight() + 1);
	}
	private static synchronized int nextId() {
		return idCounter++;
	}
	public ContextMenu getContextMenu() {
		return contextMenu;
	}
}
