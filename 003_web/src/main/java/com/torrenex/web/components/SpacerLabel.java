/*
 * Empty label used to take up space in layouts. Static helpers either make a spacer whose width or
 * height follows another component's reported size in pixels, or add a spacer that takes all spare
 * room of a vertical or horizontal layout. The fluent withWidth, withHeight and smallText methods
 * adjust one spacer and return it.
 */
package com.torrenex.web.components;

import com.ejt.vaadin.sizereporter.ComponentResizeEvent;
import com.ejt.vaadin.sizereporter.ComponentResizeListener;
import com.ejt.vaadin.sizereporter.SizeReporter;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class SpacerLabel extends Label {

	public static SpacerLabel bindWidth(AbstractComponent component) {
		final SpacerLabel spacerLabel = new SpacerLabel();
		// Each size the reporter delivers for the component is copied to the spacer's width, so
		// the spacer follows later resizes too.
		new SizeReporter(component).addResizeListener(new ComponentResizeListener() {
			@Override
			public void sizeChanged(ComponentResizeEvent event) {
				spacerLabel.setWidth(event.getWidth(), Sizeable.Unit.PIXELS);
			}
		});
		return spacerLabel;
	}

	public static SpacerLabel bindHeight(AbstractComponent component) {
		final SpacerLabel spacerLabel = new SpacerLabel();
		new SizeReporter(component).addResizeListener(new ComponentResizeListener() {
			@Override
			public void sizeChanged(ComponentResizeEvent event) {
				spacerLabel.setHeight(event.getHeight(), Sizeable.Unit.PIXELS);
			}
		});
		return spacerLabel;
	}

	public static void addVerticalSpacer(VerticalLayout vl) {
		SpacerLabel spacerLabel = new SpacerLabel();
		// Full height plus expand ratio 1 makes the spacer absorb the layout's spare vertical
		// space, pushing components added after it to the bottom.
		spacerLabel.setHeight("100%");
		vl.addComponent(spacerLabel);
		vl.setExpandRatio(spacerLabel, 1);
	}

	public static void addHorizontalSpacer(HorizontalLayout hl) {
		SpacerLabel spacerLabel = new SpacerLabel();
		hl.addComponent(spacerLabel);
		hl.setExpandRatio(spacerLabel, 1);
	}

	public SpacerLabel() {
		// A non-breaking space as HTML gives the label one line of content, so it keeps a height
		// even though it shows nothing.
		super("&nbsp;", ContentMode.HTML);
	}

	public SpacerLabel withWidth(String width) {
		setWidth(width);
		return this;
	}

	public SpacerLabel withHeight(String height) {
		setHeight(height);
		return this;
	}

	public SpacerLabel smallText() {
		addStyleName("small-text");
		return this;
	}
}
