package com.torrenex.web.views.data.common.navigation;

import com.vaadin.ui.Component;

/**
 * The bar above a navigation view's data with which the user moves through the recorded data.
 */
public interface NavigationBar {

	Component asComponent();

	void dispose();
}
