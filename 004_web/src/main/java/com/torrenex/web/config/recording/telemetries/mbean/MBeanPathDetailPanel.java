/*
 * Builds the attributes view as an MBeanPathObjectTree tied to this panel's browser, so the tree
 * and its nodes can reach the selection panel through that browser.
 */
package com.torrenex.web.config.recording.telemetries.mbean;

import com.torrenex.web.config.common.mbean.MBeanBrowser;
import com.torrenex.web.config.common.mbean.MBeanDetailPanel;
import com.torrenex.web.config.common.mbean.attributes.MBeanObjectTree;
import com.vaadin.ui.Component;

/** A detail panel only showing the attributes of the selected object. */
public class MBeanPathDetailPanel extends MBeanDetailPanel {

	public MBeanPathDetailPanel(MBeanBrowser browser) {
		super(browser);
	}

	@Override
	protected MBeanObjectTree createAttributesView() {
		return new MBeanPathObjectTree(getBrowser());
	}

	/**
	 * The attributes view itself is returned where the parent expects a tab sheet.
	 */
	@Override
	protected Component getTabSheet() {
		return getAttributesView();
	}
}
