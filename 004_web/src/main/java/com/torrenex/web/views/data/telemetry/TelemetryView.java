/*
 * Chart view for one built-in or probe telemetry, fetched from the server by its telemetry id for
 * the selected VM.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.web.views.data.DataView;

import java.rmi.RemoteException;

public class TelemetryView extends AbstractTelemetryView {

    public static final String TELEMETRY_ID = "telemetry";
    private String telemetryId;

    public TelemetryView(String name, String telemetryId, DataView viewSelector) {
        super(name, viewSelector);
        // telemetryId is set before initView, so the view is fully configured when the chart is
        // built.
        this.telemetryId = telemetryId;
        if(shouldInitView())
            initView();
    }

    // Subclasses that must set their own fields first return false and call initView themselves
    protected boolean shouldInitView(){
        return true;
    }

    @Override
    protected TelemetryData fetchTelemetryData(TelemetryInterval interval, long timestamp) throws RemoteException {
        return getServerConnection().getTelemetryData(getSelectedVm(), telemetryId, interval, timestamp);
    }

    @Override
    public boolean isRoundToMinute() {
        // This returns true only for the transactions telemetry.
        return Telemetry.isTransactionsTelemetry(telemetryId);
    }

    @Override
    public String getHistoryTargetId() {
        // Matches the node id built by TelemetryItem; a telemetry id "x" gives "telemetryx".
        return TELEMETRY_ID + telemetryId;
    }



}
