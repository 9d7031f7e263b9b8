/*
 * Shared chart colors given as RGB values. SUCCESS and WARNING are aliases of GREEN and ORANGE, so
 * changing those base colors changes the status colors too.
 */
package com.torrenex.web.helpers;

import com.vaadin.addon.charts.model.style.SolidColor;

public class ChartColors {

	public static final SolidColor GREEN = new SolidColor(51, 204, 0);
	public static final SolidColor ORANGE = new SolidColor(255, 153, 51);
	public static final SolidColor SUCCESS = GREEN;
	public static final SolidColor WARNING = ORANGE;
	public static final SolidColor RED = new SolidColor(255, 51, 0);
	public static final SolidColor YELLOW = new SolidColor(255, 230, 40);
	public static final SolidColor PURPLE = new SolidColor(163, 71, 255);

	private ChartColors() {
		// empty
	}

}
