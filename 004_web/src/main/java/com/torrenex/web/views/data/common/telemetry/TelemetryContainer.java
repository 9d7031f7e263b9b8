/*
 * Settings and callbacks a host view supplies to TelemetryDisplay, which reads the flags, menu
 * actions and no-data message while drawing and reports chart clicks and each plotted item back.
 */
package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.web.views.data.common.timerange.DataContainer;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.model.DataSeriesItem;

import java.util.Date;
import java.util.List;

public interface TelemetryContainer extends DataContainer<TelemetryInterval> {

    boolean isStartAtZero();

    void onPointClicked(Date date, PointClickEvent x);

    void onTimeSelected(Date date);

    void onItemAdded(DataSeriesItem dataSeriesItem);

    String getNoDataMessage();

    boolean isRoundToMinute();

    /**
     * A null list adds no menu section, and each null entry becomes a menu separator.
     */
    List<TelemetryAction> getTreeSwitchers();

}
