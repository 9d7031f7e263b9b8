// Stand-in for the vaadin-context-menu add-on (not served by Maven Central): one entry of a ContextMenu, shown as a borderless button.
package com.vaadin.addon.contextmenu;

import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
import com.vaadin.ui.themes.ValoTheme;

public class MenuItem extends Button {

	MenuItem(String caption, Resource icon) {
		super(caption, icon);
		addStyleName(ValoTheme.BUTTON_BORDERLESS);
		setWidth("100%");
	}
}
