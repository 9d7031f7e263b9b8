package com.torrenex.web.common.widgets;

import com.vaadin.ui.VerticalLayout;

/**
 * The content of a drop-down menu of the main header: sections of links, one under the other.
 */
public class DropDownMenu extends VerticalLayout {

	public DropDownMenu() {
		setSizeUndefined();
		addStyleName("drop-down-menu");
	}

	/**
	 * A section below the first one is set off from the one above by a line.
	 */
	protected VerticalLayout createSection(boolean first) {
		VerticalLayout section = new VerticalLayout();
		section.setSizeUndefined();
		section.setMargin(true);
		if (!first) {
			section.addStyleName("separated-section");
		}
		return section;
	}
}
