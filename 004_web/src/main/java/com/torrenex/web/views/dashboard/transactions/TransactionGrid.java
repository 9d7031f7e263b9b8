/*
 * Lists one row per dashboard transaction, with a name column and three bar columns for average
 * time, count and total time. The primary measure's column is widened and used to sort the rows
 * descending. Clicking any row opens the call tree, filtered to that transaction's name, over the
 * dashboard's selected interval.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.vaadin.HorizontalBarRenderer;
import com.torrenex.web.common.widgets.BeanGrid;
import com.torrenex.web.views.ViewNavigator;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.calltree.CallTreeView;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.renderers.HtmlRenderer;

public class TransactionGrid extends BeanGrid<TransactionRow, TransactionContainer> {
    public static final String GRID_ID = "dashboardTransactionsGrid";
    private DashboardView view;
    
    public TransactionGrid(DashboardView view) {
        super(new TransactionContainer());
        this.view = view;
        configure();
    }
    
    @Override
    protected void configure() {
        super.configure();
        // Every cell gets the same tooltip, since every column links to the call tree.
        setCellDescriptionGenerator(ref -> "Click to show the call tree, filtered for this transaction name");
        addItemClickListener(event -> {
            TransactionRow item = (TransactionRow) event.getItemId();
            // The policy type is null, so only the name filters; the pie chart does the reverse,
            // passing a policy type and an empty name.
            ViewNavigator.fromComponent(this).showPolicyEvent(CallTreeView.class, view.getSelectedRange().getTransactionTreeInterval(), item.getDisplayName(), null);
        });
    }

    @Override
    protected boolean hasLinkRows() {
        return true;
    }
    
    @Override
    protected boolean isLinkColumn(Object columnId) {
        return true;
    }
    
    @Override
    protected String getGridId() {
        return GRID_ID;
    }

    @Override
    protected void defineColumns() {
        getColumn(TransactionItem.NAME_PROPERTY).setHeaderCaption("Transaction Name").setExpandRatio(1).setRenderer(new HtmlRenderer());
        getColumn(TransactionRow.AVERAGE_TIME).setHeaderCaption("Average Time").setRenderer(new HorizontalBarRenderer());
        getColumn(TransactionRow.COUNT).setHeaderCaption("Count").setRenderer(new HorizontalBarRenderer());
        getColumn(TransactionRow.TOTAL_TIME).setHeaderCaption("Total Time").setRenderer(new HorizontalBarRenderer());
        // Applies the primary-measure widths and sort once the columns exist.
        updateColumns();
    }

    /**
     * TransactionsView.refresh also calls this after the primary measure setting changes, so the
     * widths and sort follow the new choice.
     */
    public void updateColumns() {
        String primaryMeasure = getBeanContainer().getPrimaryMeasure();
        setColumnWidth(TransactionRow.AVERAGE_TIME, primaryMeasure);
        setColumnWidth(TransactionRow.COUNT, primaryMeasure);
        setColumnWidth(TransactionRow.TOTAL_TIME, primaryMeasure);
        sort(primaryMeasure, SortDirection.DESCENDING);
    }

    private void setColumnWidth(String columnId, String primaryMeasure) {
        boolean primaryColumn = columnId.equals(primaryMeasure);
        // For example, with COUNT as primary, Count is 260 px wide and Average Time and Total Time
        // are 100 px each.
        int width = primaryColumn ? 260 : 100;
        getColumn(columnId).setWidth(width);
    }

    @Override
    protected boolean shouldRefreshOnSet() {
        return true;
    }
    
    @Override
    protected boolean isNoSelect() {
        return true;
    }
}
