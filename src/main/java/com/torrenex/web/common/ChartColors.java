package com.torrenex.web.common;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * The colours of what the charts show, from the palette of the helpers' ChartColors.
 */
public final class ChartColors {

	private ChartColors() {
	}

	public static SolidColor getColor(PolicyEventType policyEventType) {
		switch (policyEventType) {
		case NORMAL:
			return com.torrenex.web.helpers.ChartColors.GREEN;
		case SLOW:
			return com.torrenex.web.helpers.ChartColors.YELLOW;
		case VERY_SLOW:
			return com.torrenex.web.helpers.ChartColors.ORANGE;
		case ERROR:
			return com.torrenex.web.helpers.ChartColors.RED;
		case OVERDUE:
			return com.torrenex.web.helpers.ChartColors.PURPLE;
		default:
			return null;
		}
	}

	/** The band that marks the range a view shows in its time line. */
	public static final SolidColor CURRENT_RANGE_BAND = new SolidColor(220, 232, 248);
}
