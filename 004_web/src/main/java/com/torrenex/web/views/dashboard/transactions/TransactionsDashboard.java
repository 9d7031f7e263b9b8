/*
 * Places the transactions grid and the policy pie chart side by side and feeds both from the same
 * transaction collection. The grid takes all the width the chart leaves, and the chart is fixed at
 * 300 pixels. setTransactions updates the grid first and then the chart, with the same input.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.web.views.dashboard.DashboardView;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;

import java.util.Collection;

public class TransactionsDashboard extends CustomComponent {
    private TransactionsView transactions;
    private PolicyChart policies;

    public TransactionsDashboard(DashboardView viewPanel) {
        setSizeFull();
        transactions = new TransactionsView(viewPanel);
        policies = new PolicyChart(viewPanel);
        
        HorizontalLayout layout = new HorizontalLayout();
        layout.setSizeFull();
        layout.addComponent(transactions);
        layout.setExpandRatio(transactions, 1);
        layout.addComponent(policies);
        setCompositionRoot(layout);
    }

    public void setTransactions(Collection<DashboardTransaction> transactionList) {
        transactions.setTransactions(transactionList);
        policies.updateData(transactionList);
    }
}
