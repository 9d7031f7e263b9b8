/*
 * Describes one telemetry view for the view registry and builds it on demand. Its id joins
 * TelemetryView.ID with the telemetry id, the same string the view returns as its history target
 * id.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.web.views.data.ViewDescriptor;
import com.torrenex.web.views.data.VmDataViews;
import com.torrenex.web.views.data.common.DataView;

public class TelemetryViewFactory extends ViewDescriptor {
    private String telemetryId;

    public TelemetryViewFactory(String name, String telemetryId) {
        super(TelemetryView.class, TelemetryView.ID + telemetryId, name);
        this.telemetryId = telemetryId;
    }

    // The view is instantiated reflectively through its (name, telemetryId, section) constructor
    @Override
    protected DataView createView(VmDataViews section)
        throws Exception {
        // The argument types must match the TelemetryView constructor exactly; if that signature
        // changes, getConstructor throws NoSuchMethodException at runtime.
        return (DataView) getViewClass().getConstructor(String.class, String.class, VmDataViews.class).newInstance(toString(), telemetryId, section);
    }
}
