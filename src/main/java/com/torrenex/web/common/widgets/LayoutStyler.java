package com.torrenex.web.common.widgets;

import com.torrenex.web.components.SpacerLabel;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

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
	 * An empty line of space.
	 */
	public Component createSpacer() {
		return new Label("&nbsp;", ContentMode.HTML);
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

	/**
	 * An empty line of space.
	 */
	public Component getComponent() {
		return createSpacer();
	}

	/**
	 * Styles a layout as a bar of controls (see apply); other components are left as they are.
	 */
	public static <T extends Component> T style(T component) {
		if (component instanceof AbstractOrderedLayout) {
			apply((AbstractOrderedLayout) component);
		}
		return component;
	}
}
