/*
 * A Label showing the help icon as HTML, whose tooltip carries the help text set through setText.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.server.FontIcon;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

public class HelpLabel extends Label {
	public static final FontIcon HELP_ICON = Icons.HELP;
	public HelpLabel(String description) {
		super(IconHelper.toHtml(HELP_ICON), ContentMode.HTML);
		setText(description);
	}
	public void setText(String text) {
		setDescription(text);
	}
}
