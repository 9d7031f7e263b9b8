package com.torrenex.web.common.widgets;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Label;

/**
 * An empty component that takes the free space of a layout.
 */
public class Spacer extends Label {

	public static Spacer addTo(AbstractOrderedLayout layout) {
		Spacer spacer = new Spacer();
		spacer.setSizeFull();
		layout.addComponent(spacer);
		layout.setExpandRatio(spacer, 1);
		return spacer;
	}
}
