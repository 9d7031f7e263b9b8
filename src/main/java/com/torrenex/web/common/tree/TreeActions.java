package com.torrenex.web.common.tree;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.web.common.table.tree.SampleRow;
import com.vaadin.server.FontIcon;
import com.vaadin.server.Resource;

/**
 * Writes the name cells of tree rows with their action links. A link carries the row id and the
 * action name; the table runs the action of a clicked link (ItemAction).
 */
public final class TreeActions {

	private TreeActions() {
	}

	public static String escapeHtml(String text) {
		return HtmlUtil.escape(text, false, false);
	}

	/**
	 * The cell of a row name: the name (escaped unless it is HTML) followed by the row's actions.
	 */
	public static String withActions(String text, boolean html, SampleRow row) {
		StringBuilder builder = new StringBuilder("<span class=\"row-name\">");
		builder.append(html ? text : escapeHtml(text));
		builder.append("</span><span class=\"row-actions\">");
		row.addTreeItemActions(builder);
		return builder.append("</span>").toString();
	}

	public static String formatName(String label, boolean html, SampleRow row) {
		return withActions(label, html, row);
	}

	public static void appendLink(StringBuilder builder, String title, String action, int rowId) {
		appendLink(builder, title, action, rowId, null);
	}

	public static void appendLink(StringBuilder builder, String title, String action, int rowId, String styleName) {
		builder.append(" <a class=\"small-link action-link").append(styleName == null ? "" : " " + styleName).append('"');
		appendAttributes(builder, action, rowId);
		builder.append('>').append(title).append("</a>");
	}

	/**
	 * An entry of a link group, with an optional icon.
	 */
	public static void appendLink(StringBuilder builder, String title, Resource icon, String action, int rowId) {
		builder.append("<div class=\"action-link menu-item\"");
		appendAttributes(builder, action, rowId);
		builder.append('>');
		if (icon instanceof FontIcon) {
			builder.append(((FontIcon) icon).getHtml()).append(' ');
		}
		builder.append(title).append("</div>");
	}

	/**
	 * Opens a group of links under the title; appendGroupEnd closes it.
	 */
	public static void appendGroupStart(StringBuilder builder, String title) {
		builder.append(" <span class=\"dropdown\"><a class=\"small-link dropdown-link\">").append(title)
				.append("</a><span class=\"dropdown-content\">");
	}

	public static void appendGroupEnd(StringBuilder builder) {
		builder.append("</span></span>");
	}

	public static void openActions(StringBuilder builder, String title) {
		appendGroupStart(builder, title);
	}

	public static void closeActions(StringBuilder builder) {
		appendGroupEnd(builder);
	}

	private static void appendAttributes(StringBuilder builder, String action, int rowId) {
		builder.append(" data-handle=\"").append(rowId).append("\" data-command=\"").append(escapeHtml(action)).append('"');
	}
}
