package com.torrenex.web.views.data.transactions;

import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * Placeholder that lets the data views tab list the probe hot spots until issue 9 brings them: it
 * shows that no data is available. Replace it with that class.
 */
public class ProbeHotspotsView extends BaseDataView {

	private final ProbeType probeType;

	public ProbeHotspotsView(ProbeType probeType, DataView dataView) {
		super(probeType.toString(), dataView);
		this.probeType = probeType;
		postConstruct();
	}

	public void showNode(TelemetryNode node) {
	}

	@Override
	public void updateData() {
		showNoDataDisplay();
	}

	@Override
	public String getHistoryTargetId() {
		return "probe" + probeType.getProbeName();
	}
}
