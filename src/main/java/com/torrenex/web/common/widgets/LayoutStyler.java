package com.torrenex.web.common.widgets;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.io.Serializable;

/**
 * Creates the small layout parts that forms and dialogs place between their components.
 */
public class LayoutStyler implements Serializable {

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
	 * Adds an empty label that takes the layout's free space.
	 */
	public static void addSpacer(AbstractOrderedLayout layout) {
		Label spacer = new Label();
		layout.addComponent(spacer);
		layout.setExpandRatio(spacer, 1);
	}

	/**
	 * Styles a bar of controls: spaced, each control centred vertically.
	 */
	public static void apply(AbstractOrderedLayout layout) {
		layout.setSpacing(true);
		layout.setDefaultComponentAlignment(Alignment.MIDDLE_LEFT);
	}
}
