package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;

/**
 * A full-size holder that shows one component and exchanges it.
 */
public class ContentPanel extends ComponentHolder<Component> {

	public void showContent(Component content) {
		setContent(content);
	}
}
