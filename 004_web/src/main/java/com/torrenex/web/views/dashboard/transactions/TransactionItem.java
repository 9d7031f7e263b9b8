/*
 * Base item for a dashboard transaction row. It wraps one transaction, renders the name column as
 * an icon followed by the escaped name, and bases equality on the wrapped transaction. copyFrom
 * swaps in another item's transaction and announces the changed name, so the grid can redraw that
 * cell.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.web.common.items.ContainerItem;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.IconStyle;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.transactions.TransactionCategory;
import com.vaadin.data.Container;
import com.vaadin.server.FontIcon;

public abstract class TransactionItem extends ContainerItem {
    public static final String NAME_PROPERTY = "name";

    private DashboardTransaction transaction;

    protected TransactionItem(Container container, DashboardTransaction transaction) {
        super(container);
        this.transaction = transaction;
    }

    public DashboardTransaction getTransaction() {
        return transaction;
    }

    @Override
    public String getDisplayName() {
        return transaction.getName();
    }

    @Override
    public Object getPropertyValue(Object propertyId) {
        if (propertyId.equals(NAME_PROPERTY)) {
            // icon markup followed by the escaped transaction name, shown by an HTML renderer
            return IconHelper.toHtml(getIcon(), IconStyle.RIGHT_SPACING) + HtmlUtil.escapeHtml(transaction.getName());
        }
        return super.getPropertyValue(propertyId);
    }

    public FontIcon getIcon() {
        TransactionCategory category = TransactionCategory.findByType(transaction.getTransactionType());
        // Transaction types with no matching category fall back to Icons.EMPTY instead of null.
        return category != null ? category.getIcon() : Icons.EMPTY;
    }

    @Override
    public void copyFrom(CopyableItem value) {
        super.copyFrom(value);
        // The cast expects value to be a TransactionItem as well; any other CopyableItem throws
        // ClassCastException.
        transaction = ((TransactionItem) value).transaction;
        firePropertyChange(NAME_PROPERTY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TransactionItem that = (TransactionItem) o;

        // Two items of the same class that wrap equal transactions are equal, which matches
        // hashCode below.
        if (!transaction.equals(that.transaction))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return transaction.hashCode();
    }
}
