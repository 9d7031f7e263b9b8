/*
 * Dashboard tab that shows transactions in a DashboardTransactionGrid and lets the user pick the
 * primary measure through a configuration dialog. The main component is created through
 * createMainComponent. addTransactions wraps each incoming transaction as a row tied to the grid's
 * data provider and hands the whole list to the grid. refresh re-applies the primary measure
 * before the base refresh runs.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.web.common.dialog.ConfigurationWindow;
import com.torrenex.web.views.dashboard.DashboardComponent;
import com.torrenex.web.views.dashboard.DashboardPage;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DashboardTransactionView extends DashboardComponent {

    public static final String TAB_ID = "dashboardTransactions";
    public static final String CONFIGURE_ID = "configureDashboardTransactions";

    public DashboardTransactionView(DashboardPage viewSettingsOwner) {
        super(viewSettingsOwner);
    }

    @Override
    @NotNull
    protected String getComponentId() {
        return TAB_ID;
    }

    @Override
    @NotNull
    protected String getConfigureButtonId() {
        return CONFIGURE_ID;
    }

    @NotNull
    protected DashboardTransactionGrid createGrid(DashboardPage viewSettingsOwner) {
        return new DashboardTransactionGrid(viewSettingsOwner);
    }

    @Override
    @NotNull
    protected ConfigurationWindow createConfigurationWindow() {
        return new DashboardTransactionConfig(this);
    }

    /**
     * Re-applies the primary measure to the grid first, so a choice saved in the configuration
     * dialog shows in the column widths and sort order, then performs the base refresh.
     */
    @Override
    public void refresh() {

        ((DashboardTransactionGrid) getMainComponent()).applyPrimaryMeasure();

        super.refresh();
    }

    public void addTransactions(Collection<DashboardTransaction> transactions) {

        // The cast relies on createMainComponent always returning a DashboardTransactionGrid.
        DashboardTransactionGrid grid = (DashboardTransactionGrid) getMainComponent();

        List<DashboardTransactionItem> items = new ArrayList<>();

        for (DashboardTransaction tran : transactions) {
            // Each row gets the grid's own data provider along with its transaction.
            items.add(new DashboardTransactionItem(grid.getTransactionDataProvider(), tran));
        }

        // The list is handed over in one call. An empty collection still passes an empty list.
        grid.updateItems(items);
    }

    @Override
    @NotNull
    protected Component createMainComponent(DashboardPage viewSettingsOwner) {
        return createGrid(viewSettingsOwner);
    }
}
