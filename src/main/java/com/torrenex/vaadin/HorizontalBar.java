/*
 * Builds the HTML for a bar whose width follows a fraction, with an escaped label over it; DiffBar
 * uses percent for the same width rule.
 */
package com.torrenex.vaadin;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.vaadin.shared.HorizontalBarState;

/**
 * A horizontal bar drawn as HTML, for table and grid cells.
 */
public final class HorizontalBar {

	private HorizontalBar() {
	}

	public static String encode(HorizontalBarState state) {
		// A null or empty colour adds no style, so the bar keeps the colour set by its style name.
		String color = state.backgroundColor == null || state.backgroundColor.isEmpty() ? "" : ";background-color:" + state.backgroundColor;
		return "<div class=\"hbar\"><div class=\"hbar-bar " + state.barStyleName + "\" style=\"width:" + percent(state.fraction) + "%" + color
				+ "\"></div><span class=\"hbar-label\">" + HtmlUtil.escapeHtml(state.label) + "</span></div>";
	}

	static int percent(float fraction) {
		// Clamps the fraction to 0..1 before scaling, so 0.456 gives 46 and 1.7 gives 100.
		return Math.round(100 * Math.max(0, Math.min(1, fraction)));
	}
}
