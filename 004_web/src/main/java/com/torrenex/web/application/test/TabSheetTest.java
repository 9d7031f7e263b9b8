/*
 * Valo-themed UI showing a full-size tab sheet with three empty tabs that share one icon, nested
 * in a full-size layout that expands to fill the page.
 */
package com.torrenex.web.application.test;

import com.vaadin.annotations.Theme;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

@Theme("valo")
@SuppressWarnings("serial")
public class TabSheetTest extends UI {

	@Override
	protected void init(VaadinRequest request) {
		VerticalLayout rootLayout = new VerticalLayout();
		rootLayout.setSizeFull();

		VerticalLayout tabSheetLayout = new VerticalLayout();
		tabSheetLayout.setSizeFull();

		TabSheet tabSheet = new TabSheet();
		tabSheet.setSizeFull();
		tabSheetLayout.addComponent(tabSheet);

		// Theme resources resolve against the valo theme folder, so the leading ../ reaches the
		// reindeer theme's icon instead.
		ThemeResource icon = new ThemeResource("../reindeer/common/icons/error.png");
		tabSheet.addTab(new VerticalLayout(), "One", icon);
		tabSheet.addTab(new VerticalLayout(), "Two", icon);
		tabSheet.addTab(new VerticalLayout(), "Three", icon);

		rootLayout.addComponent(tabSheetLayout);
		rootLayout.setExpandRatio(tabSheetLayout, (float) 1);

		setContent(rootLayout);
	}

}
