/*
 * Navigation node for a built-in telemetry that opens a TelemetryView; its id is "telemetry" plus
 * the telemetry id, the same string TelemetryView returns as its history id.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.ViewNode;
import com.torrenex.web.views.data.common.BaseDataView;

public class TelemetryItem extends ViewNode {

    private String telemetryId;

    public TelemetryItem(String name, String telemetryId) {
        super(TelemetryView.class, TelemetryView.TELEMETRY_ID + telemetryId, name);
        this.telemetryId = telemetryId;
    }

    public String getTelemetryId() {
        return telemetryId;
    }

    @Override
    protected BaseDataView createView(DataView viewSelector) throws Exception {
        return new TelemetryView(toString(), telemetryId, viewSelector);
    }

}
