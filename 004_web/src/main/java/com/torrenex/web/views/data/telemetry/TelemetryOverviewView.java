/*
 * Sparkline overview of built-in and probe telemetries, ordered with built-in ones first.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.ViewCategory;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class TelemetryOverviewView extends AbstractSparklineView {

    public static final String OVERVIEW_ID = "telemetryOverview";


    public static final String TELEMETRIES_NAME = ViewCategory.TELEMETRIES.toString();

    public TelemetryOverviewView(DataView viewSelector) {
        super(TELEMETRIES_NAME, viewSelector);
    }

    @Override
    public String getHistoryTargetId() {
        return OVERVIEW_ID;
    }

    @Override
    protected boolean acceptType(TelemetryType type) {
        String mainId = type.getTelemetryIdentifier().getMainId();
        // Custom telemetries are excluded; a type stays only if its main id is known as a built-in
        // telemetry or as a probe telemetry.
        return !mainId.equals(Telemetry.CUSTOM.getMainId())
                && (Telemetry.getByMainId(mainId) != null
                || TorrenexProbe.getByTelemetryMainId(mainId) != null);
    }

    @Override
    protected @NotNull Comparator<? super TelemetryType> getComparator() {
        return TYPE_ORDER;
    }

    // Built-in telemetries first, then probe telemetries, each in their declaration order
    private static final Comparator<? super TelemetryType> TYPE_ORDER = (t1, t2) -> {
        // Each main id is looked up in the Telemetry enum; null means the type is not a built-in
        // telemetry.
        String mainId1 = t1.getTelemetryIdentifier().getMainId();
        Telemetry totType1 = Telemetry.getByMainId(mainId1);
        String mainId2 = t2.getTelemetryIdentifier().getMainId();
        Telemetry totType2 = Telemetry.getByMainId(mainId2);
        // If either side is built-in, a built-in type sorts before any other type, and two
        // built-in types follow enum order.
        if(totType1 != null || totType2 != null){
            if(totType1 == null)
                return 1;
            if(totType2 == null)
                return -1;
            return totType1.compareTo(totType2);
        } else {
            // When neither type is built-in, probe types sort in enum order ahead of types that
            // are neither, and those compare equal; a probe type against an unknown type returns
            // -1.
            TorrenexProbe probeType1 = TorrenexProbe.getByTelemetryMainId(mainId1);
            TorrenexProbe probeType2 = TorrenexProbe.getByTelemetryMainId(mainId2);
            if(probeType1 != null && probeType2 != null){
                return probeType1.compareTo(probeType2);
            } else if(probeType1 == null && probeType2 == null){
                return 0;
            } else if(probeType1 == null){
                return 1;
            } else
                return -1;
        }
    };

}
