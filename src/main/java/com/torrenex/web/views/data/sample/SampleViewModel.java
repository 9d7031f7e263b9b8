package com.torrenex.web.views.data.sample;

import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * Placeholder that lets the data views tab list this view until issue 10 brings it: it shows
 * that no data is available. Replace it with that class.
 */
public class SampleViewModel extends BaseDataView {

	public SampleViewModel(DataView dataView) {
		super("Method Sampling", dataView);
		postConstruct();
	}

	@Override
	public void updateData() {
		showNoDataDisplay();
	}

	@Override
	public String getHistoryTargetId() {
		return "sampling";
	}
}
