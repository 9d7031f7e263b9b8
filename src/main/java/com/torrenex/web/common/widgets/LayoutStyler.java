package com.torrenex.web.common.widgets;

import com.torrenex.web.components.SpacerLabel;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * Creates the small layout parts that forms and dialogs place between their components; an
 * instance is itself an empty line of space.
 */
public class LayoutStyler extends SpacerLabel {

	/**
	 * A horizontal line across the layout.
	 */
	public Component createSeparator() {
		Label separator = new Label("<hr/>", ContentMode.HTML);
		separator.setWidth("100%");
		separator.addStyleName("separator");
		return separator;
	}

	/**
	 * An empty space of the given width.
	 */
	public Component spacer(String width) {
		Label spacer = new Label();
		spacer.setWidth(width);
		return spacer;
	}

	/**
	 * Adds a space that takes the rest of the row.
	 */
	public static void addSpacer(HorizontalLayout layout) {
		addHorizontalSpacer(layout);
	}

	/**
	 * Adds a space that takes the rest of the column.
	 */
	public static void addSpacer(VerticalLayout layout) {
		addVerticalSpacer(layout);
	}
}
