/*
 * Text window titled Detail: it passes the time range string to the base text window and shows the
 * transaction name in its description. addContent places a layout styler before the base content.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.web.application.windows.TextWindow;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.ui.VerticalLayout;

public class DetailWindow extends TextWindow {

	private String transactionName;

	public DetailWindow(final String transactionName, final String timeRange) {
		super(timeRange);
		this.transactionName = transactionName;
		// Runs only after transactionName is assigned, so anything built during initialization can
		// read it.
		initialize();
	}

	@Override
	protected String getTitle() {
		return "Detail";
	}

	@Override
	protected void addContent(final VerticalLayout verticalLayout) {
		verticalLayout.addComponent(new LayoutStyler());
		super.addContent(verticalLayout);
	}

	@Override
	protected ConfigDescription createDescription() {
		return new ConfigDescription("detail.svg", transactionName + " for the selected transaction");
	}
}
