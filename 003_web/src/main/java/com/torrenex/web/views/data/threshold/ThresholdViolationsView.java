/*
 * Tree view that lists threshold violations of the selected VM over a time range. loadData fetches
 * the grouped statistics between begin and end, keeps them in groupData and rebuilds the
 * ThresholdTreeTable from them. The export handler reads the same groupData together with the
 * telemetry type map. The ranges come from ThresholdInterval, starting at one day.
 */
package com.torrenex.web.views.data.threshold;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.report.export.ThresholdViolationExporter;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.web.AppContext;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.views.data.VmDataViews;
import com.torrenex.web.views.data.common.export.ExportableView;
import com.torrenex.web.views.data.common.tree.TreeView;
import com.torrenex.web.views.shared.export.ExportHandler;
import com.shared.data.threshold.ViolationStats;

import java.rmi.RemoteException;
import java.util.Map;

public class ThresholdViolationsView extends TreeView {
    public static final String TITLE = "Threshold Violations";
    public static final String ID = "threshold";

    /**
     * Last loaded result, shared by loadData and the exporter; null until the first load.
     */
    Group<Map<ThresholdIdentifier, ViolationStats>> groupData;

    public ThresholdViolationsView(VmDataViews section) {
        super(TITLE, section);

        // postConstruct runs only after the base constructor has finished.
        postConstruct();
    }

    protected ThresholdTreeTable createTreeTable() {
        return new ThresholdTreeTable();
    }

    @Override
    protected Class<ThresholdInterval> getIntervalClass() {
        return ThresholdInterval.class;
    }

    @Override
    protected void loadData(long begin, long end) throws RemoteException {
        groupData = getServerConnection().getThresholdViolations(getSelectedVm(), begin, end);
        // This cast holds because createTable returns a ThresholdTreeTable.
        ThresholdTreeTable treeTable = (ThresholdTreeTable) getTable();
        treeTable.populate(groupData);
    }

    @Override
    protected String getHintText() {
        return "Expand the tree nodes to see the cumulated origins of threshold violations";
    }

    public ThresholdInterval getDefaultInterval() {
        return ThresholdInterval.DAY;
    }

    @Override
    public ExportHandler createExportHandler() {
        return new ExportableView.ViewExportHandler() {
            @Override
            protected Exporter createExporter() {
                return new ThresholdViolationExporter(groupData, AppContext.getInstance().getTelemetryTypes());
            }

            @Override
            protected String getFileBaseName() {
                return "thresholdViolations";
            }
        };
    }

    @Override
    public String getHistoryTargetId() {
        return ThresholdViolationsView.ID;
    }

    @Override
    protected TreeTable createTable() {
        return createTreeTable();
    }

    @Override
    public TimeRangeInterval getInitialInterval() {
        return getDefaultInterval();
    }
}
