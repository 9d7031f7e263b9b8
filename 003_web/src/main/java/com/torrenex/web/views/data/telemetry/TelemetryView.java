/*
 * Shows one telemetry series of the selected VM as a time chart. updateData fetches a result
 * through the server connection, using the chart controller's interval and query end time, keeps
 * it in the data field and passes it to the chart. That stored result is later read by the export
 * handler and by the empty-data hint. On a refresh with auto-update enabled the view reloads and
 * redraws only when the reload returned timestamps.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.report.export.TelemetryExporter;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.web.AppContext;
import com.torrenex.web.views.data.VmDataViews;
import com.torrenex.web.views.data.common.DataView;
import com.torrenex.web.views.data.common.chart.ChartController;
import com.torrenex.web.views.data.common.chart.ChartSource;
import com.torrenex.web.views.data.common.chart.TimeChart;
import com.torrenex.web.views.shared.export.ExportHandler;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;

public class TelemetryView extends DataView implements ChartSource {
    public static final String ID = "telemetry";

    private TimeChart chart;

    /**
     * Fixed at construction; selects which telemetry is queried and is part of the history target
     * id.
     */
    private String telemetryId;

    /**
     * Last fetched result, or null before the first fetch or after a RemoteException.
     */
    private TelemetryData data;

    public TelemetryView(String name, String telemetryId, VmDataViews section) {
        super(name, section);
        this.telemetryId = telemetryId;

        // The chart is created with this view as its ChartSource, so it calls back into
        // getIntervals, getNoDataMessage and the other source methods.
        chart = new TimeChart(this);

        VerticalLayout main = new VerticalLayout();
        main.setSizeFull();
        main.addStyleName("small-margin");
        main.setMargin(true);
        main.addComponent(chart);
        // Ratio 1 lets the chart take all the space left in the layout.
        main.setExpandRatio(chart, 1);

        setContent(main);
    }

    @Override
    public void updateData() {
        data = fetchData();
        chart.setData(data);
    }

    @Override
    public void onItemSelected(DataSeriesItem item) {
    }

    @Override
    public void onTimeSelected(Date time) {
    }

    @Override
    public Collection<TelemetryInterval> getIntervals() {
        // Every TelemetryInterval constant is offered to the chart.
        return EnumSet.allOf(TelemetryInterval.class);
    }

    public TelemetryInterval getDefaultInterval() {
        return TelemetryInterval.TEN_MINUTES;
    }

    @Override
    public ExportHandler createExportHandler() {
        return new ExportHandler(getViewEnvironment()) {
            @Override
            protected Exporter createExporter() {
                // Before any successful fetch an empty timestamp array is exported, so no
                // timestamps appear next to the chart series.
                return new TelemetryExporter(data != null ? data.getTimestamps() : new long[0], chart.getController().getSeries());
            }

            @Override
            protected String getFileBaseName() {
                // For example the name "Custom/Heap Size" becomes "custom_heap_size".
                return getName().replace('/', '_').replace(' ', '_').toLowerCase();
            }

            @Override
            protected void configure(Exporter exporter) {
                super.configure(exporter);
                ChartController settings = chart.getController();
                exporter.setProperty("interval", settings.getInterval().getTimeExtent());
                // The end time is taken from the chart controller as it is now, not from the
                // stored data.
                exporter.setProperty("endTime", exporter.formatDate(new Date(settings.getEndTime())));
            }
        };
    }

    @Override
    public boolean isHistoryEnabled() {
        return true;
    }

    @Override
    public String getTelemetryId() {
        return telemetryId;
    }

    @Override
    public String getNoDataMessage() {
        return "There is no previously recorded data. Please try to switch to a wider time range.";
    }

    @Override
    public String getEmptyDataHint() {
        String id = getTelemetryId();
        if (id.equals(Telemetry.CUSTOM.getMainId())) {
            // Reads the last fetched data; without a stored result no hint is given. The hint
            // depends on whether any custom telemetry exists under the root node.
            if (data == null) {
                return null;
            }
            return data.getRootNode().getChildren().size() == 0 ? "No custom telemetry data was found. You can add a custom telemetry by annotating a static method that returns a number with the @Telemetry annotation." : "Please select a custom telemetry from the drop-down list above";
        } else {
            return null;
        }
    }

    @Override
    public void refreshTriggered() {
        super.refreshTriggered();
        if (chart.getController().isAutoUpdate()) {
            TelemetryData rData = reloadData();
            // A null result or null timestamps count the same as an empty reload.
            long[] rTimestamps = rData != null ? rData.getTimestamps() : null;
            if (rTimestamps != null && rTimestamps.length > 0) {
                // updateData issues its own fetch; the reloaded result only decides whether that
                // happens.
                updateData();
            }
        }
    }

    @Override
    protected boolean isDifferentialUpdate() {
        return true;
    }

    private TelemetryData fetchData() {
        try {
            ChartController controller = chart.getController();
            long endTimestamp = controller.getQueryEndTime();

            return getServerConnection().getTelemetryData(getSelectedVm(), telemetryId, controller.getInterval(), endTimestamp);
        } catch (RemoteException e) {
            AppContext.handleException(e);
            return null;
        }
    }

    private TelemetryData reloadData() {
        try {
            ChartController controller = chart.getController();
            long endTimestamp = controller.getQueryEndTime();

            return getServerConnection().getTelemetryData(getSelectedVm(), telemetryId, controller.getInterval(), endTimestamp);
        } catch (RemoteException e) {
            AppContext.handleException(e);
            return null;
        }
    }

    @Override
    public String getHistoryTargetId() {
        // Matches the id built by TelemetryViewFactory, for example "telemetry" followed by the
        // telemetry id.
        return TelemetryView.ID + telemetryId;
    }

    @Override
    public void select() {
        super.select();
        // The controller is activated after the base selection.
        chart.getController().activate();
    }

    @Override
    public TimeRangeInterval getInitialInterval() {
        return getDefaultInterval();
    }

}
