// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the default chart theme.
package com.vaadin.addon.charts.themes;

import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Theme;

public class VaadinTheme extends Theme {

	public VaadinTheme() {
		super(new SolidColor(33, 150, 243), new SolidColor(255, 152, 0), new SolidColor(76, 175, 80),
				new SolidColor(244, 67, 54), new SolidColor(156, 39, 176), new SolidColor(0, 150, 136),
				new SolidColor(121, 85, 72), new SolidColor(96, 125, 139));
	}
}
