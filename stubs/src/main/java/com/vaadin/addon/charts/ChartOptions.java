// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the per-UI chart options that hold the theme.
package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.style.Theme;
import com.vaadin.addon.charts.themes.VaadinTheme;
import com.vaadin.ui.UI;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ChartOptions implements Serializable {

	private static final Map<UI, ChartOptions> OPTIONS = Collections.synchronizedMap(new WeakHashMap<>());

	private Theme theme = new VaadinTheme();

	public static ChartOptions get(UI ui) {
		return OPTIONS.computeIfAbsent(ui, u -> new ChartOptions());
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}
}
