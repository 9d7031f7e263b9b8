/*
 * Turns a FontIcon into HTML markup, adding its font family, extra style classes and an optional
 * title tooltip.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.server.FontIcon;

/**
 * Provides html markup for font icons
 */
public class IconHelper {
	/**
	 * @return html markup for the passed 'icon'
	 * ; empty string if font icon is null
	 */
	public static String toHtml(FontIcon icon, IconStyle... styles) {
		return toHtml(icon, null, null, styles);
	}
	public static String toHtml(FontIcon icon, String style, String description, IconStyle... styles) {
		if (icon == null) {
			return "";
		}
		String html = icon.getHtml();
		// The family is added only when no class attribute already names it, so it is not
		// repeated.
		if (!html.matches("(?s).*class=\"[^\"]*" + icon.getFontFamily() + ".*")) {
			html = addFamilyClass(html, icon.getFontFamily());
		}
		// Styles whose name is null, such as NONE, add nothing.
		for (IconStyle s : styles) {
			String styleName = s.getStyleName();
			if (styleName != null) {
				html = addFamilyClass(html, styleName);
			}
		}
		if (style != null) {
			html = addFamilyClass(html, style);
		}
		if (description != null) {
			// Double quotes in the description become &quot; so the title attribute stays closed;
			// e.g. Say "hi" yields title="Say &quot;hi&quot;".
			html = html.replace("class=\"", "title=\"" + description.replace("\"", "&quot;") + "\" class=\"");
		}
		return html;
	}
	/**
	 * Inserts the class name after every v-icon in the markup; markup without v-icon comes back
	 * unchanged.
	 */
	private static String addFamilyClass(String html, String family) {
		return html.replace("v-icon", "v-icon " + family);
	}
}
