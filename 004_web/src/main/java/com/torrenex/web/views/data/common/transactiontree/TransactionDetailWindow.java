/*
 * A window captioned "Detail" that puts a separator above the inherited content and describes its
 * icon in terms of the selected probe type.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.web.application.windows.AbstractWindow;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.vaadin.ui.VerticalLayout;

/**
 * Window showing the entire text of the selected row.
 */
@SuppressWarnings("serial")
public class TransactionDetailWindow extends AbstractWindow {
	private ProbeType selection;

	public TransactionDetailWindow(String title, ProbeType selection) {
		super(title);
		this.selection = selection;
		init();
	}
	
	@Override
	protected String getCaption() {
		return "Detail";
	}
	
	@Override
	protected void layoutContent(VerticalLayout layout) {
		layout.addComponent(new LayoutStyler().createSeparator());
		super.layoutContent(layout);
	}

	@Override
	protected ConfigDescription getIconInfo() {
		return new ConfigDescription("detail.svg", "Entire text of the selected " + describeSelection());
	}

	private String describeSelection() {
		// With no probe type the text ends in "row"; otherwise the type's string plus " call" is
		// used.
		return selection != null ?selection.toString() + " call" : "row";
	}

}
