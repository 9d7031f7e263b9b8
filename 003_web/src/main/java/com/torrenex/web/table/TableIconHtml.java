/*
 * Appends an img tag for a theme icon, with class table-icon, an optional extra class and an
 * optional title attribute. A null icon appends nothing, so callers can pass optional icons
 * straight in.
 */
package com.torrenex.web.table;

import com.torrenex.web.AppContext;
import com.vaadin.server.ThemeResource;

public class TableIconHtml {

	private TableIconHtml() {

	}

	public static void appendIcon(StringBuilder builder, ThemeResource icon, String title) {
		appendIcon(builder, icon, title, null);
	}

	public static void appendIcon(StringBuilder builder, ThemeResource icon, String title, String addClass) {
		if (icon == null) {
			return;
		}
		builder.append(" <img class=\"table-icon");
		if (addClass != null) {
			builder.append(' ').append(addClass);
		}
		builder.append("\"").append(" src=\"").append(AppContext.getInstance().getResourceUrl(icon));
		builder.append("\"");
		// With a null title the attribute is left out, not written empty.
		if (title != null) {
			builder.append(" title=\"").append(title).append("\"");
		}
		builder.append(">");
	}

}
