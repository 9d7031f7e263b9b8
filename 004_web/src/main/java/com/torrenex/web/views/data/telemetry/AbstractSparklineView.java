/*
 * Shows one sparkline row per visible telemetry type for the selected VM, with a last-hour and a
 * last-day curve side by side. Subclasses choose which types belong to the view through acceptType
 * and set the row order through getComparator. getVisibleTypes applies both to the application's
 * telemetry types. updateData fetches the two ranges separately and passes both lists to the grid,
 * which pairs them by index.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.web.WebApplication;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractSparklineView extends BaseDataView {


    private SparklineGrid grid = new SparklineGrid(this);



    public AbstractSparklineView(String name, DataView viewSelector) {
        super(name, viewSelector);

        VerticalLayout vl = new VerticalLayout();
        vl.setSizeFull();
        vl.addStyleName("small-margin");
        vl.setMargin(true);
        vl.addComponent(grid);
        vl.setExpandRatio(grid, 1);
        setContent(vl);
    }

    @Override
    public void updateData() {
        try {
            // Both fetches rebuild the same filtered and sorted type list, so index i in each list
            // refers to the same type as long as the set of visible types does not change between
            // the two calls.
            grid.setData(fetchSparkLineData(SparkLineRange.LAST_HOUR), fetchSparkLineData(SparkLineRange.LAST_DAY));
        } catch (RemoteException e) {
            handleConnectionError(e);
        }
    }

    private @NotNull List<SparkLineData> fetchSparkLineData(SparkLineRange range) throws RemoteException {
        Collection<TelemetryType> visibleTypes = getVisibleTypes();
        VM selectedVm = getSelectedVm();
        VmDataHolder dataHolder = getServerConnection().getVmData(selectedVm, range, visibleTypes);
        List<SparkLineData> result = new ArrayList<>();
        // When the server returns no holder, the result is an empty list and the grid gets no rows
        // for this range.
        if (dataHolder != null) {
            for (TelemetryType type : visibleTypes) {
                result.add(dataHolder.getSparkLineData(type));
            }
        }
        return result;
    }



    protected abstract boolean acceptType(TelemetryType type);

    protected abstract @NotNull Comparator<? super TelemetryType> getComparator();



    private Collection<TelemetryType> getVisibleTypes() {
        Collection<TelemetryType> allTypes = WebApplication.getInstance().getTelemetryTypes().values();
        List<TelemetryType> ret = new ArrayList<>();
        for(TelemetryType type : allTypes){
            if(type.isVisible() && acceptType(type)){
                ret.add(type);
            }
        }
        // This sort sets the row order in the grid.
        ret.sort(getComparator());
        return ret;
    }

}
