package com.torrenex.web.views;

import com.torrenex.web.helpers.UiUtils;
import com.vaadin.ui.Component;

/**
 * The view navigator under the name that the sparklines use.
 */
public interface MainView extends ViewNavigator {

	static MainView fromComponent(Component component) {
		return UiUtils.findAncestorCast(component, MainView.class);
	}
}
