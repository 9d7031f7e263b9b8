/*
 * A dashboard panel whose content is a TransactionGrid and whose configuration panel is
 * TransactionSettings2. setTransactions turns each transaction into a row bound to the grid's
 * container and hands the list to the grid. refresh reapplies the primary measure's column widths
 * and sort before the base refresh runs.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.views.dashboard.DashboardComponent;
import com.torrenex.web.views.dashboard.DashboardView;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TransactionsView extends DashboardComponent {
    public static final String ID = "dashboardTransactions";
    public static final String CONFIGURE_ID = "configureDashboardTransactions";
    

    public TransactionsView(DashboardView view) {
        super(view);
    }
    
    @Override
    @NotNull
    protected String getComponentId() {
        return ID;
    }
    
    @Override
    @NotNull
    protected String getButtonId() {
        return CONFIGURE_ID;
    }
    
    @NotNull
    protected TransactionGrid createGrid(DashboardView view) {
        return new TransactionGrid(view);
    }

    @Override
    @NotNull
    protected ConfigPanel createHelpInfo() {
        return new TransactionSettings2(this);
    }
    
    @Override
    public void refresh() {
        ((TransactionGrid) getContent()).updateColumns();
        super.refresh();
    }
    
    public void setTransactions(Collection<DashboardTransaction> transactions) {
        TransactionGrid grid = (TransactionGrid) getContent();
        List<TransactionRow> list = new ArrayList<>();
        for (DashboardTransaction transaction : transactions) {
            // Every call builds new rows for the grid's own container, so their bars scale against
            // that container's maxima.
            list.add(new TransactionRow(grid.getBeanContainer(), transaction));
        }
        grid.setItems(list);
    }

    @Override
    @NotNull
    protected Component createContent(DashboardView view) {
        return createGrid(view);
    }
}
