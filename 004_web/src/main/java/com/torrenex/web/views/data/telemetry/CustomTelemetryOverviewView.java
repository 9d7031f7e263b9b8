/*
 * Sparkline overview limited to custom telemetries, with rows ordered as their custom nodes appear
 * in the view selector.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.ViewCategory;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class CustomTelemetryOverviewView extends AbstractSparklineView {

    public static final String CUSTOM_OVERVIEW_ID = "customTelemetryOverview";


    public static final String CUSTOM_TELEMETRIES_NAME = ViewCategory.CUSTOM_TELEMETRIES.toString();

    public CustomTelemetryOverviewView(DataView viewSelector) {
        super(CUSTOM_TELEMETRIES_NAME, viewSelector);
    }

    @Override
    public String getHistoryTargetId() {
        return CUSTOM_OVERVIEW_ID;
    }

    @Override
    protected boolean acceptType(TelemetryType type) {
        // Only types whose main id equals the main id of the custom telemetry are shown.
        return type.getTelemetryIdentifier().getMainId().equals(Telemetry.CUSTOM.getMainId());
    }

    public DataView getDataView() {
        // Assumes the view environment is a DataView; any other environment throws
        // ClassCastException.
        return (DataView) getViewEnvironment();
    }

    @Override
    protected @NotNull Comparator<? super TelemetryType> getComparator() {
        // The nodes are refreshed before the comparator is built, so the ranks it looks up reflect
        // the current custom nodes.
        getDataView().getViewSelector().refreshNodes();
        // Types ranked by the view selector come first in rank order, unranked ones last
        return new Comparator<TelemetryType>() {

            @Override
            public int compare(TelemetryType t1, TelemetryType t2) {
                int i1 = rank(t1);
                int i2 = rank(t2);
                if(i1 >= 0 && i2 >= 0){
                    // When both types are ranked, ranks 3 and 1 give 2, which places the second
                    // type first.
                    return i1 - i2;
                } else if(i1 < 0 && i2 < 0){
                    return 0;
                } else if(i1 < 0){
                    return 1;
                } else
                    return -1;
            }

            private int rank(TelemetryType id) {
                // A negative index means the type has no custom node and counts as unranked.
                return getDataView().getViewSelector().indexOfCustomNode(id);
            }

        };
    }

}
