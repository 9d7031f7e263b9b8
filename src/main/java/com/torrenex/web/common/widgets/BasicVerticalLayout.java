package com.torrenex.web.common.widgets;

import com.vaadin.ui.VerticalLayout;

/**
 * A vertical layout without margin and spacing.
 */
public class BasicVerticalLayout extends VerticalLayout {

	public BasicVerticalLayout() {
		setMargin(false);
		setSpacing(false);
	}
}
