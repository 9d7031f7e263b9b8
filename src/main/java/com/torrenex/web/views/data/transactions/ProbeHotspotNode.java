package com.torrenex.web.views.data.transactions;

import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.ViewNode;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * The node of a probe's hot spots in the view tree; its id is the view's history id.
 */
public class ProbeHotspotNode extends ViewNode {

	private final ProbeType probeType;

	public ProbeHotspotNode(ProbeType probeType) {
		super(ProbeHotspotsView.class, "probe_" + probeType.getProbeId(), probeType.toString());
		this.probeType = probeType;
	}

	public ProbeType getProbeType() {
		return probeType;
	}

	@Override
	protected BaseDataView createView(DataView parent) {
		return new ProbeHotspotsView(parent, probeType);
	}
}
