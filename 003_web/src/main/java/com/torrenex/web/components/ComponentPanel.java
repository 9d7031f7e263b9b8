/*
 * WrapperComponent fixed to hold any Component as its full-size content.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Component;

public class ComponentPanel extends WrapperComponent<Component> {
	// empty
}
