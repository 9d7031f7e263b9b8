package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;

/**
 * The view holder under the name that 004's widgets use.
 */
public class ContentPanel extends ViewHolder {

	public void showContent(Component content) {
		setContent(content);
	}
}
