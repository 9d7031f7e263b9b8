package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;

/**
 * Provides a Component to be placed in a layout
 */
public interface ComponentProvider {
	/**
	 * May return a wrapper rather than the implementing component itself.
	 */
	public Component getComponent();
}
