/*
 * Installs the stock Vaadin chart theme, with a 10px y-axis title font, as the chart options of
 * the AppContext instance.
 */
package com.torrenex.web.helpers;

import com.torrenex.web.AppContext;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.model.style.Theme;
import com.vaadin.addon.charts.themes.VaadinTheme;

public class ChartThemes {

	private ChartThemes() {
		// empty
	}

	public static void applyDefaultTheme() {
		Theme theme = new VaadinTheme();
		theme.getyAxis().getTitle().setFontSize("10px");
		ChartOptions.get(AppContext.getInstance()).setTheme(theme);
	}

}
