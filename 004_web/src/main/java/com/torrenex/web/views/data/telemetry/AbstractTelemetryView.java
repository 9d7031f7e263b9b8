/*
 * Base for chart views that show one telemetry over a time window the user can move. A subclass
 * constructor must call initView, which builds the TelemetryDisplay; every later call goes through
 * that chart and its navigation bar. updateData and refreshTriggered both use fetchData, which
 * reads the selected interval and anchor time from the navigation bar and passes them to
 * fetchTelemetryData. The series loaded by updateData is kept in data and reused by the export
 * button and the point-click menu.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.core.export.TelemetryExportData;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.telemetry.TelemetryActions;
import com.torrenex.web.views.data.common.telemetry.TelemetryContainer;
import com.torrenex.web.views.data.common.telemetry.TelemetryDisplay;
import com.torrenex.web.views.data.common.telemetry.TelemetryNavigationBar;
import com.torrenex.web.views.data.common.telemetry.TelemetryAction;
import com.torrenex.web.views.export.ExportButton;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public abstract class AbstractTelemetryView extends BaseDataView implements TelemetryContainer {

    private TelemetryDisplay chart;
    /**
     * Holds the last series loaded by updateData; it is null before the first load and after a
     * failed fetch.
     */
    private TelemetryData data;

    protected AbstractTelemetryView(String name, DataView vs) {
        super(name, vs);
    }

    /**
     * Each telemetry kind implements this; it receives the interval selected in the navigation bar
     * and the captured anchor time.
     */
    protected abstract TelemetryData fetchTelemetryData(TelemetryInterval interval, long timestamp) throws RemoteException;

    protected void initView() {
        chart = new TelemetryDisplay(this);
        VerticalLayout vl = new VerticalLayout();
        vl.setSizeFull();
        vl.addStyleName("small-margin");
        vl.setMargin(true);
        vl.addComponent(chart);
        vl.setExpandRatio(chart, 1);
        setContent(vl);
    }



    @Override
    public void updateData() {
        // A failed fetch yields null, which is stored and also passed to the chart.
        data = fetchData();
        chart.setData(data);
    }








    @Override
    public Collection<TelemetryInterval> getIntervals() {
        return EnumSet.allOf(TelemetryInterval.class);
    }

    public TelemetryInterval getDefaultInterval() {
        return TelemetryInterval.TEN_MINUTES;
    }

    @Override
    public ExportButton createExportHandler() {
        return new ExportButton(getViewEnvironment()) {
            @Override
            protected ExportData createExporter() {
                // When no data is loaded, the export gets an empty timestamp array rather than
                // null.
                return new TelemetryExportData(data != null ? data.getTimestamps() : new long[0], getSelectedNode());
            }

            @Override
            protected String getFileBaseName() {
                // Slashes and spaces become underscores and the result is lower-cased, so a view
                // named "Heap/Used Size" exports as "heap_used_size".
                return getName().replace('/', '_').replace(' ', '_').toLowerCase();
            }

            @Override
            protected void configureExporter(ExportData exportData) {
                super.configureExporter(exportData);
                TelemetryNavigationBar navBar = chart.getControls();
                exportData.setParameter("interval", navBar.getSelectedInterval().getTimeExtent());
                exportData.setParameter("endTime", new Date(navBar.getEndTime()));
            }
        };
    }

    public TelemetryNode getSelectedNode() {
        return chart.getControls().getSelectedNode();
    }

    @Override
    public boolean isStartAtZero() {
        return true;
    }



    @Override
    public void onPointClicked(final Date clickDate, PointClickEvent clickEvent) {
        List<TelemetryAction> items = getTreeSwitchers();
        if(items != null){
            ContextMenu menu = new ContextMenu(chart.getChart(), false);
            for(TelemetryAction menuSwitcher : items){
                if(menuSwitcher != null){
                    // Null entries are skipped and add no menu item. Each action gets the clicked
                    // time and the data interval of the loaded series, or one minute when nothing
                    // has been loaded yet.
                    menu.addItem(menuSwitcher.toString(), Icons.EMPTY, menuItem -> menuSwitcher.show(clickDate, data == null ? DataInterval.MINUTE : data.getDataInterval()));
                }
            }
            menu.open(clickEvent.getAbsoluteX(), clickEvent.getAbsoluteY());
        }
    }

    @Override
    public void onTimeSelected(Date date) {

    }

    @Override
    public void onItemAdded(DataSeriesItem item) {

    }

    @Override
    public String getNoDataMessage() {
        return "There is no previously recorded data. Please try to switch to a wider time range.";
    }

    @Override
    public List<TelemetryAction> getTreeSwitchers() {
        ArrayList<TelemetryAction> ret = new ArrayList<>();
        addMenuItems(ret);
        return ret;
    }



    /**
     * Subclasses override this to put their own actions around the shared ones added by
     * TelemetryActions.
     */
    protected void addMenuItems(List<TelemetryAction> items){
        TelemetryActions.addActions(items, this);
    }



    @Override
    public void refreshTriggered() {
        super.refreshTriggered();
        // New data is fetched here only while auto-update is on in the navigation bar.
        boolean showLastRecordedValues = chart.getControls().isAutoUpdateActive();
        if(showLastRecordedValues){
            // This local variable shadows the field, so the series used by export and the click
            // menu stays the one from the last updateData.
            TelemetryData data = fetchData();
            long[] toAdd = data != null ? data.getTimestamps() : null;
            // A fetch with no timestamps leaves the chart showing its previous data instead of
            // clearing it.
            if(toAdd != null && toAdd.length > 0){
                chart.setData(data);
            }
        }
    }

    @Override
    protected boolean isDifferentialUpdate() {
        return true;
    }

    @Override
    public void select() {
        super.select();
        // The navigation bar restores its state after the base selection logic has run.
        chart.getControls().restoreState();
    }




    private TelemetryData fetchData() {
        TelemetryNavigationBar navBar = chart.getControls();
        long timestamp = navBar.captureAnchorTime();
        try {
            return fetchTelemetryData(navBar.getSelectedInterval(), timestamp);
        } catch (RemoteException e) {
            WebApplication.handleException(e);
        }
        return null;
    }

    public void setRange(SparkLineRange range){
        chart.getControls().setRange(range);
        // Changing the range reloads the chart at once.
        updateData();
    }

    public void setFilter(String filter) {
        chart.getControls().selectBySubId(filter);
    }

    @Override
    public TimeRangeInterval getInitialInterval() {
        // Starts at the default interval, which is ten minutes unless a subclass overrides
        // getDefaultInterval.
        return getDefaultInterval();
    }




}
