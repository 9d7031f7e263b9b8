/*
 * Holds the dashboard's transaction rows and, each time the rows are replaced, records the largest
 * average time, count and total time among them. Rows read these maxima to scale their bars.
 * getPrimaryMeasure tells which of the three bar columns the current user has chosen as primary.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.user.viewsettings.TransactionPrimaryMeasure;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.items.containers.ItemContainer;

import java.util.List;

public class TransactionContainer extends ItemContainer<TransactionRow> {
    /**
     * These are the column maxima for the list last passed to setItems; each is zero before the
     * first call and for an empty list.
     */
    private long maxAverageTime;
    private long maxCount;
    private long maxTotalTime;

    public TransactionContainer() {
        super(TransactionRow.class);
        addProperty(TransactionItem.NAME_PROPERTY, String.class);
        addProperty(TransactionRow.AVERAGE_TIME, HorizontalBarState.class);
        addProperty(TransactionRow.COUNT, HorizontalBarState.class);
        addProperty(TransactionRow.TOTAL_TIME, HorizontalBarState.class);
    }

    public long getMaxAverageTime() {
        return maxAverageTime;
    }

    public long getMaxCount() {
        return maxCount;
    }

    public long getMaxTotalTime() {
        return maxTotalTime;
    }

    @Override
    public void setItems(List<TransactionRow> items) {
        super.setItems(items);
        long averageTime = 0;
        long count = 0;
        long time = 0;
        for (TransactionRow item : items) {
            // Each maximum is taken on its own, so the three may come from different rows.
            averageTime = Math.max(averageTime, item.getAverageTime());
            count = Math.max(count, item.getTotalCount());
            time = Math.max(time, item.getTime());
        }
        maxAverageTime = averageTime;
        maxCount = count;
        maxTotalTime = time;
    }

    public String getPrimaryMeasure() {
        // The measure is read from the current user's settings on every call, so a changed setting
        // takes effect at the next read.
        TransactionPrimaryMeasure primaryMeasure = WebApplication.getCurrent().getUser().getViewSettings().getDashboardSettings().getTransactionPrimaryMeasure();
        switch (primaryMeasure) {
        case AVERAGE_TIME:
            return TransactionRow.AVERAGE_TIME;
        case COUNT:
            return TransactionRow.COUNT;
        case TOTAL_TIME:
            return TransactionRow.TOTAL_TIME;
        default:
            // Any measure without a matching column ends in an exception that carries its name.
            throw new RuntimeException(primaryMeasure.name());
        }
    }
}
