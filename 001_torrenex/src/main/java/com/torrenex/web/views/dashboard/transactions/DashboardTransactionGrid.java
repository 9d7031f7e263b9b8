/*
 * Grid of dashboard transactions with a name column and three bar-chart columns for average time,
 * count and total time. The constructor passes a new data provider to the base grid, then runs
 * postConstruct, which adds a tooltip and a click handler that opens the call tree view filtered
 * to the clicked transaction's name. createColumns builds the columns and finishes with
 * applyPrimaryMeasure, which widens the column of the user's chosen primary measure and sorts by
 * it. The view calls applyPrimaryMeasure again on refresh, so a changed choice takes effect.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.user.viewsettings.TransactionPrimaryMeasure;
import com.torrenex.vaadin.HorizontalBarRenderer;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.WebContext;
import com.torrenex.web.views.ViewNavigator;
import com.torrenex.web.views.data.calltree.TransactionTreeView;
import com.torrenex.web.views.dashboard.DashboardPage;
import com.vaadin.data.ValueProvider;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.DescriptionGenerator;
import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.ItemClickListener;
import com.vaadin.ui.renderers.HtmlRenderer;

import java.io.Serializable;

public class DashboardTransactionGrid extends com.torrenex.web.common.grid.BaseGrid<DashboardTransactionItem> {

    public static final String GRID_ID = "dashboardTransactionsGrid";

    /**
     * Supplies the transaction tree interval used when navigating from a clicked row.
     */
    private DashboardPage viewSettingsOwner;

    private Grid.Column<DashboardTransactionItem, HorizontalBarState> averageTimeColumn;
    private Grid.Column<DashboardTransactionItem, HorizontalBarState> countColumn;
    private Grid.Column<DashboardTransactionItem, HorizontalBarState> totalTimeColumn;

    public DashboardTransactionGrid(DashboardPage viewSettingsOwner) {

        super(new DashboardTransactionDataProvider());

        this.viewSettingsOwner = viewSettingsOwner;

        postConstruct();
    }

    public DashboardTransactionDataProvider getTransactionDataProvider() {
        // The cast holds because the constructor always passes a DashboardTransactionDataProvider
        // to the base grid.
        return (DashboardTransactionDataProvider) super.getDataProvider();
    }

    @Override
    protected void postConstruct() {

        super.postConstruct();

        setDescriptionGenerator((DescriptionGenerator & Serializable) item -> {

            return "Click to show the call tree, filtered for this transaction name";
        });

        addItemClickListener((ItemClickListener & Serializable) (Grid.ItemClick click) -> {

            // The cast gives access to the raw transaction name, which the filter needs.
            DashboardTransactionItem item = (DashboardTransactionItem) click.getItem();

            // Passes the plain transaction name, not the escaped HTML shown in the name column,
            // along with the interval from the dashboard settings. The last argument is null.
            ViewNavigator.forComponent(this).navigate(
                    TransactionTreeView.class, viewSettingsOwner.getSettings().getTransactionTreeInterval(),
                    item.getTransactionName(), null);
        });
    }

    @Override
    protected boolean isSortable() {
        return true;
    }

    @Override
    protected boolean isColumnSortable(Column column) {
        return true;
    }

    @Override
    protected String getGridId() {
        return GRID_ID;
    }

    @Override
    protected void createColumns() {

        // Shows the icon and escaped name from getName. The HtmlRenderer renders that string as
        // markup, and an expand ratio of 1 lets this column take the leftover width.
        addColumn((ValueProvider & Serializable) item
                -> ((AbstractDashboardTransactionItem) item).getName())
            .setCaption("Transaction Name")
            .setExpandRatio(1)
            .setRenderer(new HtmlRenderer());

        // The three measure columns are kept in fields so that applyPrimaryMeasure can resize them
        // and pick one of them to sort by.
        averageTimeColumn = addColumn((ValueProvider & Serializable) item
                -> ((DashboardTransactionItem) item).getAverageTimeHorizontalBarState())
            .setCaption("Average Time")
            .setRenderer(new HorizontalBarRenderer());

        countColumn = addColumn((ValueProvider & Serializable) item
                -> ((DashboardTransactionItem) item).getCountHorizontalBarState())
            .setCaption("Count")
            .setRenderer(new HorizontalBarRenderer());

        totalTimeColumn = addColumn((ValueProvider & Serializable) item
                -> ((DashboardTransactionItem) item).getTotalTimeHorizontalBarState())
            .setCaption("Total Time")
            .setRenderer(new HorizontalBarRenderer());

        // Runs only after all three column fields are assigned, since getPrimaryColumn returns one
        // of them.
        applyPrimaryMeasure();
    }

    // The column of the primary measure is shown wider and sorts the grid.
    public void applyPrimaryMeasure() {

        // Each column is compared with the primary one. For example, with COUNT selected,
        // countColumn gets width 260 and the average and total time columns get 100 each.
        setColumnWidth(averageTimeColumn);
        setColumnWidth(countColumn);
        setColumnWidth(totalTimeColumn);

        // Sorts descending so the largest values of the primary measure come first.
        sort(getPrimaryColumn(), SortDirection.DESCENDING);
    }

    private void setColumnWidth(Column column) {
        column.setWidth(column == getPrimaryColumn() ? 260 : 100);
    }

    private Column<DashboardTransactionItem, ?> getPrimaryColumn() {

        // Read from the current user's view settings on every call, so a changed measure shows up
        // the next time applyPrimaryMeasure runs.
        TransactionPrimaryMeasure transactionPrimaryMeasure =
                WebContext.get().getUser().getViewSettings()
            .getDashboardSettings()
            .getTransactionPrimaryMeasure();

        switch (transactionPrimaryMeasure) {

        case AVERAGE_TIME:
            return averageTimeColumn;

        case COUNT:
            return countColumn;

        case TOTAL_TIME:
            return totalTimeColumn;

        // Reached only for a measure that has no matching column. The exception carries that
        // measure's name.
        default:
            throw new IllegalStateException(transactionPrimaryMeasure.name());
        }
    }

    @Override
    protected boolean isFillingHeight() {
        return true;
    }
}
