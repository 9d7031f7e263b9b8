/*
 * Telemetry chart for a probe whose point-click menu gets an extra first entry that opens the
 * probe's hot spots at the clicked time.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.telemetry.TelemetryAction;

import java.util.Date;
import java.util.List;

public class HotSpotView extends TelemetryView {

    private ProbeType probeConfig;

    public HotSpotView(String name, String telemetryId, ProbeType probeConfig, DataView viewSelector) {
        super(name, telemetryId, viewSelector);
        this.probeConfig = probeConfig;
        // The chart is built here rather than in the superclass constructor, because
        // shouldInitView returns false, so probeConfig is already set.
        initView();
    }

    @Override
    protected boolean shouldInitView() {
        return false;
    }

    @Override
    protected void addMenuItems(List<TelemetryAction> delegates) {
        delegates.add(new TelemetryAction() {

            @Override
            public void show(Date selected, DataInterval dataInterval) {
                // Opens the probe's node at the clicked time and data interval, passing along the
                // node currently selected in the chart.
                findViewPanel().showNodeAt(probeConfig, selected, dataInterval, getSelectedNode());
            }

            @Override
            public String toString() {
                return "Show " + probeConfig.toString() + " hot spots";
            }
        });
        // onPointClicked skips null entries, so this one adds no menu item.
        delegates.add(null);
        super.addMenuItems(delegates);
    }

}
