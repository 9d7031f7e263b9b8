package com.torrenex.web.views.data.snapshots;

import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * Placeholder that lets the data views tab list this view until issue 10 brings it: it shows
 * that no data is available. Replace it with that class.
 */
public class SnapshotFilesView extends BaseDataView {

	public SnapshotFilesView(DataView dataView) {
		super("Snapshot Files", dataView);
		postConstruct();
	}

	@Override
	public void updateData() {
		showNoDataDisplay();
	}

	@Override
	public String getHistoryTargetId() {
		return "snapshots";
	}
}
