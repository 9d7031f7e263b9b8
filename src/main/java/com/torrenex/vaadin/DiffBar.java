package com.torrenex.vaadin;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.vaadin.shared.DiffBarState;

/**
 * A bar with its change drawn as HTML: the part of the value that was added ("diff-up") or the
 * part that was removed ("diff-down") is marked at its end.
 */
public final class DiffBar {

	private DiffBar() {
	}

	public static String encode(DiffBarState state) {
		float change = Math.max(-1, Math.min(1, state.changeFraction));
		int width = HorizontalBar.percent(state.fraction);
		int changeWidth = Math.round(width * Math.abs(change));
		String changeBar = change > 0 ? "<div class=\"hbar-bar diff-up\" style=\"width:" + changeWidth + "%\"></div>"
				: change < 0 ? "<div class=\"hbar-bar diff-down\" style=\"width:" + changeWidth + "%\"></div>" : "";
		return "<div class=\"hbar\"><div class=\"hbar-bar\" style=\"width:" + (change > 0 ? width - changeWidth : width) + "%\"></div>" + changeBar
				+ "<span class=\"hbar-label\">" + HtmlUtil.escapeHtml(state.label) + "</span></div>";
	}
}
