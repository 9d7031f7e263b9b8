/*
 * Navigation node for one custom telemetry; it opens a CustomTelemetryView for its identifier.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.ViewNode;
import com.torrenex.web.views.data.common.BaseDataView;

public class CustomTelemetryItem extends ViewNode {

    private CustomTelemetryNodeIdentifier identifier;

    public CustomTelemetryItem(CustomTelemetryNodeIdentifier identifier) {
        // The node id is the identifier's type name followed by its name, so equal names under
        // different types still get distinct ids.
        super(TelemetryView.class,
                identifier.getType().name() + identifier.getName(),
                identifier.getName());
        this.identifier = identifier;
    }

    @Override
    protected BaseDataView createView(DataView viewSelector) throws Exception {
        return new CustomTelemetryView(identifier, viewSelector);
    }

    public CustomTelemetryNodeIdentifier getIdentifier() {
        return identifier;
    }


}
