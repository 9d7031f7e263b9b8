package com.torrenex.web.views.data.transactions;

import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * Placeholder that lets the data views tab list this view until issue 9 brings it: it shows
 * that no data is available. Replace it with that class.
 */
public class HotSpotsView extends BaseDataView {

	public HotSpotsView(DataView dataView) {
		super("Hot Spots", dataView);
		postConstruct();
	}

	@Override
	public void updateData() {
		showNoDataDisplay();
	}

	@Override
	public String getHistoryTargetId() {
		return "hotspots";
	}
}
