/*
 * Specializes the MBean browser for picking a telemetry value: it swaps in a detail panel that
 * shows only attributes and keeps the owning selection panel's OK button in step with what is
 * selected.
 */
package com.torrenex.web.config.recording.telemetries.mbean;

import com.torrenex.web.config.common.mbean.MBeanBrowser;
import com.torrenex.web.config.common.mbean.MBeanDetailPanel;

public class MBeanPathBrowser extends MBeanBrowser {

	private TelemetrySelectionState window;

	public MBeanPathBrowser(TelemetrySelectionState window) {
		this.window = window;
	}

	public TelemetrySelectionState getWindow() {
		return window;
	}

	@Override
	protected MBeanDetailPanel createDetailPanel() {
		return new MBeanPathDetailPanel(this);
	}

	@Override
	public void refreshDetail() {
		super.refreshDetail();
		if (window != null) {
			// OK needs both an MBean name and a selected attribute node; with a null window no
			// button is touched.
			window.setOkEnabled(getSelectedName() != null && getDetailPanel().getAttributesView().getTree().getValue() != null);
		}
	}

}
