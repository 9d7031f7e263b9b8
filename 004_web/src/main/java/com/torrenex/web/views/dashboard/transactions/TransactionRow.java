/*
 * A grid row for one transaction that supplies the three bar cells. Each cell gets a formatted
 * label and a fill fraction of its value against the column maximum held by the owning
 * TransactionContainer. Only the container's primary measure column shows a visible bar.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.vaadin.data.Container;

public class TransactionRow extends TransactionItem {
    public static final String AVERAGE_TIME = "averageTime";
    public static final String COUNT = "count";
    public static final String TOTAL_TIME = "totalTime";
    
    
    public TransactionRow(TransactionContainer container, DashboardTransaction transaction) {
        super(container, transaction);
    }
    
    public TransactionContainer getContainer() {
        // This cast relies on the row having been built with a TransactionContainer, which the
        // constructor's parameter type requires.
        return (TransactionContainer) super.getParentContainer();
    }

    public long getAverageTime() {
        return getTransaction().getAverageTime(true);
    }

    public long getTotalCount() {
        return getTransaction().getTotalCount();
    }

    public long getTime() {
        return getTransaction().getTime();
    }

    @Override
    public Object getPropertyValue(Object propertyId) {
        // The primary measure is recomputed on each property read, so after a settings change the
        // next redraw moves the bar to the new primary column.
        boolean highlighed = getContainer().getPrimaryMeasure().equals(propertyId);
        DashboardTransaction tr = getTransaction();
        if (AVERAGE_TIME.equals(propertyId)) {
            return createBarState(highlighed, tr.getAverageTime(true), getContainer().getMaxAverageTime(), true);
        } else if (COUNT.equals(propertyId)) {
            return createBarState(highlighed, tr.getTotalCount(), getContainer().getMaxCount(), false);
        } else if (TOTAL_TIME.equals(propertyId)) {
            return createBarState(highlighed, tr.getTime(), getContainer().getMaxTotalTime(), true);
        }
        return super.getPropertyValue(propertyId);
    }
    
    private HorizontalBarState createBarState(boolean highlighted, long value, long total, boolean duration) {
        HorizontalBarState state = new HorizontalBarState();
        state.label = formatValue(value, duration);
        // Gives the fraction of the column maximum: a value of 50 against a maximum of 200 gives
        // 0.25. Taking the max with 1 keeps an all-zero column from dividing by zero, so it yields
        // 0.
        state.fraction = 1f * value / Math.max(1, total);
        // only the primary measure column shows its bar
        state.barStyleName = highlighted ? "" : "hide";
        return state;
    }

    private String formatValue(long value, boolean duration) {
        // Both time columns pass true and are formatted as durations; Count passes false and gets
        // grouped digits.
        if (duration) {
            return ValueFormatter.formatDuration(value);
        } else {
            return ValueFormatter.formatGroupedDigits(value);
        }
    }

    @Override
    public void copyFrom(CopyableItem other) {
        super.copyFrom(other);
        // A new transaction changes all three bar values too, so each is announced alongside the
        // name that the superclass fires.
        firePropertyChange(AVERAGE_TIME);
        firePropertyChange(COUNT);
        firePropertyChange(TOTAL_TIME);
    }

    @Override
    public Container getParentContainer() {
        return getContainer();
    }
}
