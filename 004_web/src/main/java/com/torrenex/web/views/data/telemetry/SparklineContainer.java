/*
 * Data container for overview rows that adds the last-day and current-value columns, both holding
 * the SparklineState values that SparklineRow returns.
 */
package com.torrenex.web.views.data.telemetry;

import com.torrenex.vaadin.shared.SparklineState;

public class SparklineContainer extends com.torrenex.web.views.sparklines.SparklineContainer<SparklineRow> {

    public SparklineContainer() {
        super(SparklineRow.class);
        addProperty(SparklineRow.SPARKLINE_LAST_DAY_ID, SparklineState.class);
        addProperty(SparklineRow.CURRENT_VALUE_ID, SparklineState.class);
    }

}
