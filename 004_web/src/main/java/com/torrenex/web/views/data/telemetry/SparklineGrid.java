/*
 * Grid of telemetry sparklines with a name column, last-day and last-hour curves and a current
 * value. setData pairs each last-hour entry with the last-day entry at the same index, wraps each
 * pair in a SparklineRow and passes the rows to the base grid.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.vaadin.SparklineRenderer;
import com.torrenex.web.views.sparklines.AbstractSparklinesGrid;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SparklineGrid extends AbstractSparklinesGrid<SparklineRow, SparklineContainer> {

    public SparklineGrid(AbstractSparklineView view) {
        super(view, new SparklineContainer());
    }

    @Override
    protected SparkLineRange getRange(Object propertyId) {
        // Maps a column to the range its curve covers; any other column gets null.
        if(propertyId.equals("sparkline")){
            return SparkLineRange.LAST_HOUR;
        } else if(propertyId.equals(SparklineRow.SPARKLINE_LAST_DAY_ID)){
            return SparkLineRange.LAST_DAY;
        }
        return null;
    }

    @Override
    protected void defineColumns() {
        super.defineColumns();

        getColumn(SparklineRow.SPARKLINE_LAST_DAY_ID).setHeaderCaption("Last Day").setWidth(getColumnWidth()).setRenderer(new SparklineRenderer());
        getColumn(SparklineRow.CURRENT_VALUE_ID).setHeaderCaption("Current").setWidth(150).setRenderer(new SparklineRenderer());

        // The last-day column is placed before the base "sparkline" column, which getRange maps to
        // the last hour.
        setColumnOrder("name", SparklineRow.SPARKLINE_LAST_DAY_ID, "sparkline", SparklineRow.CURRENT_VALUE_ID);
    }

    @Override
    protected int getColumnWidth() {
        // Both curve columns use this width, which is 80 narrower than the base grid's.
        return super.getColumnWidth() - 80;
    }

    @Override
    protected @NotNull String getValueCaption() {
        return "Last Hour";
    }

    public void setData(List<SparkLineData> items, List<SparkLineData> lastDayItems) {
        // Both lists must have the same length; the assert runs only when assertions are enabled,
        // and without it a shorter last-day list fails inside get.
        assert lastDayItems.size() == items.size();
        List<SparklineRow> rows = new ArrayList<>(items.size());
        for(int i = 0; i < items.size(); i++){
            rows.add(new SparklineRow(items.get(i), lastDayItems.get(i), getBeanContainer()));
        }
        setItems(rows);
    }

}
