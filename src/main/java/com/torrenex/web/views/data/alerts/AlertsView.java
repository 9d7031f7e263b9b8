package com.torrenex.web.views.data.alerts;

import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * Placeholder that lets the data views tab list this view until issue 7 brings it: it shows
 * that no data is available. Replace it with that class.
 */
public class AlertsView extends BaseDataView {

	public AlertsView(DataView dataView) {
		super("Alerts", dataView);
		postConstruct();
	}

	@Override
	public void updateData() {
		showNoDataDisplay();
	}

	@Override
	public String getHistoryTargetId() {
		return "alerts";
	}
}
