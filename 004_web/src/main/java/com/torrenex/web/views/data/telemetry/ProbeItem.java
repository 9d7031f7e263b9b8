/*
 * Navigation node for a probe telemetry; its telemetry id comes from the probe name, and it opens
 * a HotSpotView that keeps the probe for the hot-spot menu action.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;

public class ProbeItem extends TelemetryItem {

    private ProbeType probe;

    public ProbeItem(ProbeType probe) {
        super(probe.toString(), Telemetry.getProbeMainId(probe.getProbeName()));
        this.probe = probe;
    }

    @Override
    protected BaseDataView createView(DataView viewSelector) throws Exception {
        return new HotSpotView(toString(), getTelemetryId(), probe, viewSelector);
    }

}
