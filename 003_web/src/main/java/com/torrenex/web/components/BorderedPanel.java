/*
 * Abstract vertical layout of undefined size that builds its content from margined, spaced
 * sections, each optionally given the with-bottom-separator style.
 */
package com.torrenex.web.components;

import com.vaadin.ui.VerticalLayout;

public abstract class BorderedPanel extends VerticalLayout {

	public BorderedPanel() {
		setSizeUndefined();
	}

	protected VerticalLayout createSection(boolean withBottomSeparator) {
		VerticalLayout panel = new VerticalLayout();
		panel.setMargin(true);
		panel.setSpacing(true);
		if (withBottomSeparator) {
			panel.setStyleName("with-bottom-separator");
		}
		return panel;
	}

}
