/*
 * Chart view for a single custom telemetry, fetched from the server by its identifier for the
 * selected VM.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.web.views.data.DataView;

import java.rmi.RemoteException;

public class CustomTelemetryView extends AbstractTelemetryView {

    public static final String CUSTOM_TELEMETRY_ID = "customTelemetry";
    private CustomTelemetryNodeIdentifier node;

    public CustomTelemetryView(final CustomTelemetryNodeIdentifier node, DataView viewSelector) {
        super(node.getName(), viewSelector);
        this.node = node;
        // initView is called only after node is set, so the chart is built once the view is fully
        // configured.
        initView();
    }

    @Override
    protected TelemetryData fetchTelemetryData(TelemetryInterval interval, long timestamp) throws RemoteException {
        return getServerConnection().getCustomTelemetryData(getSelectedVm(), node, interval, timestamp);
    }

    @Override
    public boolean isRoundToMinute() {
        return false;
    }

    @Override
    public String getHistoryTargetId() {
        // The history id is the "customTelemetry" prefix followed by the type name and the name;
        // after the prefix it matches the node id built by CustomTelemetryItem.
        return CUSTOM_TELEMETRY_ID + node.getType().name() + node.getName();
    }



}
