// Stand-in for the maker's HTML escaping helper (also imported as HtmlUtils, HtmlText and the HTML part of TextUtil).
package com.ejt.framework.util;

public final class HtmlUtil {

	private HtmlUtil() {
	}

	public static String escapeHtml(String text) {
		return escape(text, false, false);
	}

	public static String escape(String text, boolean lineBreaks) {
		return escape(text, lineBreaks, false);
	}

	/**
	 * @param lineBreaks turn newlines into &lt;br/&gt;
	 * @param nonBreakingSpaces turn spaces into &amp;nbsp;
	 */
	public static String escape(String text, boolean lineBreaks, boolean nonBreakingSpaces) {
		StringBuilder builder = new StringBuilder();
		appendEscaped(builder, text, lineBreaks, nonBreakingSpaces);
		return builder.toString();
	}

	public static void appendEscaped(StringBuilder builder, String text) {
		appendEscaped(builder, text, false, false);
	}

	public static void appendEscaped(StringBuilder builder, String text, boolean lineBreaks, boolean nonBreakingSpaces) {
		if (text == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': builder.append("&amp;"); break;
				case '<': builder.append("&lt;"); break;
				case '>': builder.append("&gt;"); break;
				case '"': builder.append("&quot;"); break;
				case '\'': builder.append("&#39;"); break;
				case '\n': builder.append(lineBreaks ? "<br/>" : "\n"); break;
				case ' ': builder.append(nonBreakingSpaces ? "&nbsp;" : " "); break;
				default: builder.append(c);
			}
		}
	}
}
