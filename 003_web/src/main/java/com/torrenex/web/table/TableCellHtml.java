/*
 * Builds HTML fragments for table cells as plain strings: a cell with a text area and an actions
 * area, action links and context-menu entries, and dropdown wrappers. Links and menu entries both
 * carry data-handle and data-command attributes. renderCell escapes and shortens plain text,
 * inserts HTML text as given, and then lets the NodeRenderer append its actions. openDropdown and
 * closeDropdown must be called as a pair around the dropdown items, because only closeDropdown
 * closes the two divs that openDropdown leaves open.
 */
package com.torrenex.web.table;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.web.AppContext;
import com.torrenex.web.table.tree.NodeRenderer;
import com.vaadin.server.ThemeResource;

public class TableCellHtml {

	public static final String actionsMarker = "[actions]";
	/**
	 * Added both to links from appendLink and to menu entries from appendMenuItem, so every
	 * element that gets data-handle and data-command attributes also has this class.
	 */
	public static final String actionLinkClass = "action-link";

	/**
	 * Character limit that truncate applies, and only to text that renderCell treats as plain.
	 */
	private static final int maxTextLength = 500;

	private TableCellHtml() {

	}

	/**
	 * When isHtml is false, text must not be null, because truncate reads its length. actions must
	 * not be null, and its output becomes the whole content of the actions div.
	 */
	public static String renderCell(String text, boolean isHtml, NodeRenderer actions) {
		StringBuilder builder = new StringBuilder();
		builder.append("<div class=\"table-cell-container\">");
		builder.append("<div class=\"table-cell-text\">");
		if (isHtml) {
			builder.append(text);
		} else {
			HtmlUtil.appendEscaped(builder, truncate(text));
		}
		builder.append("</div> ");
		builder.append("<div class=\"table-cell-actions\">");
		actions.appendTo(builder);
		builder.append("</div>");
		builder.append("</div>");
		return builder.toString();
	}

	/**
	 * Keeps the first 500 characters: a 620-character string comes back as its first 500, and a
	 * 40-character string comes back unchanged. A null text throws NullPointerException.
	 */
	public static String truncate(String text) {
		if (text.length() > maxTextLength) {
			text = text.substring(0, maxTextLength);
		}
		return text;
	}

	/**
	 * Same link as the five-argument form, with no extra class.
	 */
	public static void appendLink(StringBuilder builder, String title, String command, int node) {
		appendLink(builder, title, command, node, null);
	}

	/**
	 * The class attribute starts with "small-link action-link", and addClass is appended after a
	 * space when it is not null. The title goes inside the anchor exactly as passed.
	 */
	public static void appendLink(StringBuilder builder, String title, String command, int node, String addClass) {
		builder.append(" <a class=\"small-link " + actionLinkClass);
		if (addClass != null) {
			builder.append(' ').append(addClass);
		}
		builder.append("\"");
		appendActionAttributes(builder, command, node);
		builder.append(">");
		builder.append(title);
		builder.append("</a>");
	}

	/**
	 * tabindex 0 makes the entry focusable by keyboard. The icon container is always written, and
	 * it stays empty when icon is null.
	 */
	public static void appendMenuItem(StringBuilder builder, String title, ThemeResource icon, String command, int node) {
		builder.append("<div class=\"v-context-menu-item-basic v-context-submenu " + actionLinkClass + "\" tabindex=\"0\"");
		appendActionAttributes(builder, command, node);
		builder.append("><div class=\"v-context-menu-item-basic-icon-container\">");
		if (icon != null) {
			builder.append("<img class=\"v-icon\" src=\"").append(AppContext.getInstance().getResourceUrl(icon)).append("\"/>");
		}
		builder.append("</div><div class=\"v-context-menu-item-basic-text\">");
		builder.append(title);
		builder.append("</div></div>");
	}

	/**
	 * Leaves two divs open, the outer dropdown div and the dropdown-content div. Items appended
	 * next land in the content div until closeDropdown is called.
	 */
	public static void openDropdown(StringBuilder builder, String title) {
		builder.append(" <div class=\"dropdown\"><a class=\"small-link dropdown-link\">");
		builder.append(title);
		builder.append("</a><div class=\"dropdown-content v-context-menu\">");
	}

	public static void closeDropdown(StringBuilder builder) {
		builder.append("</div>");
		builder.append("</div>");
	}

	/**
	 * The node handle is written as a decimal number into data-handle, and the command goes into
	 * data-command as passed.
	 */
	private static void appendActionAttributes(StringBuilder builder, String command, int node) {
		builder.append(" data-handle=\"").append(node).append("\"");
		builder.append(" data-command=\"").append(command).append("\"");
	}

}
