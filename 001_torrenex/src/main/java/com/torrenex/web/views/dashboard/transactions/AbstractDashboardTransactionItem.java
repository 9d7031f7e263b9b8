/*
 * Wraps one dashboard transaction as a grid row and turns it into an HTML name with a type icon. A
 * subclass is built with the transaction, update swaps in the transaction of another row, and
 * equals and hashCode both rest on the transaction alone, so two rows holding equal transactions
 * count as the same item.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.web.common.icons.IconSpacing;
import com.torrenex.web.common.icons.IconText;
import com.torrenex.web.common.icons.Icons;
import com.torrenex.web.config.recording.transactions.TransactionType;
import com.vaadin.server.FontIcon;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDashboardTransactionItem extends com.torrenex.web.common.grid.GridItem {

    private DashboardTransaction transaction;

    protected AbstractDashboardTransactionItem(DashboardTransaction transaction) {
        this.transaction = transaction;
    }

    public DashboardTransaction getTransaction() {
        return transaction;
    }

    public String getTransactionName() {
        return transaction.getName();
    }

    @NotNull
    public String getName() {
        // The icon HTML comes first, with spacing to its right. The name is HTML-escaped so that
        // characters such as < show as text and not as markup, which matters because the grid
        // renders this column with an HtmlRenderer.
        return IconText.toHtml(getIcon(), IconSpacing.RIGHT_SPACING)
            + HtmlUtil.escape(transaction.getName(), false);
    }

    public FontIcon getIcon() {

        // When forType yields null, the row falls back to Icons.EMPTY instead of throwing.
        TransactionType type = TransactionType.forType(transaction.getTransactionType());

        return type != null ? type.getIcon() : Icons.EMPTY;
    }

    @Override
    public void update(com.torrenex.web.common.grid.GridItem actual) {

        super.update(actual);

        // The cast assumes actual is a row of this kind. After the base update, this row adopts
        // the other row's transaction, so its name, icon and equality follow the new data.
        transaction = ((AbstractDashboardTransactionItem) actual).transaction;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Rows of different concrete subclasses never compare equal, even when they hold the same
        // transaction.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractDashboardTransactionItem that = (AbstractDashboardTransactionItem) o;

        if (!transaction.equals(that.transaction)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the transaction, which keeps it consistent with equals.
        return transaction.hashCode();
    }
}
