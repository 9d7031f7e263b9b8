package com.torrenex.vaadin;

import com.vaadin.ui.FormLayout;

/**
 * The layout of a form section: captions on the left, fields on the right.
 */
public class CustomFormLayout extends FormLayout {

	public CustomFormLayout() {
		addStyleName("custom-form");
	}
}
