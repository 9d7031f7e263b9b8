/*
 * Overview row that keeps last-hour data in the base item plus a separate last-day series, and
 * serves the two extra columns as SparklineState values.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.vaadin.shared.SparklineState;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.views.sparklines.SparklineItem;
import com.torrenex.web.views.widgets.SparklineFactory;

public class SparklineRow extends SparklineItem {

    public static final String SPARKLINE_LAST_DAY_ID = "sparklineLastDay";
    public static final String CURRENT_VALUE_ID = "currentValue";

    private SparkLineData lastDayData;

    public SparklineRow(SparkLineData data, SparkLineData lastDayData, SparklineContainer container) {
        super(data, container);
        this.lastDayData = lastDayData;
    }

    @Override
    public Object getPropertyValue(Object id) {
        if(SPARKLINE_LAST_DAY_ID.equals(id)){
            // The last-day curve hides its current value, which the current column shows.
            return decorateSparkline(SparklineFactory.toSparklineState(lastDayData));
        } else if(CURRENT_VALUE_ID.equals(id)){
            // The current column is built from the last-hour data and flagged to show only the
            // current value.
            SparklineState data = SparklineFactory.toSparklineState(this.getData());
            data.currentValueOnly = true;
            return data;
        } else
            return super.getPropertyValue(id);
    }

    @Override
    protected SparklineState decorateSparkline(SparklineState sparkline) {
        sparkline.hideCurrentValue = true;
        return sparkline;
    }

    @Override
    public void copyFrom(CopyableItem item) {
        super.copyFrom(item);
        // The item must be a SparklineRow; any other type throws ClassCastException.
        SparklineRow vo = (SparklineRow) item;
        this.lastDayData = vo.lastDayData;
        // Both extra columns are signalled because the current value comes from the base data
        // copied by super and the last-day curve comes from lastDayData.
        firePropertyChange(SPARKLINE_LAST_DAY_ID);
        firePropertyChange(CURRENT_VALUE_ID);
    }


}
