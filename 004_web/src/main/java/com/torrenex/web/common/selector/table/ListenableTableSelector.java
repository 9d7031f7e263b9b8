/*
 * Binds the base table selector to a SelectorHtmlTable, built and configured in createComponent,
 * and exposes listener registration on its container and table. Drag-enabled tables have sorting
 * switched off so the manual order stands, and moveBean performs the reorder directly on the
 * table.
 */
package com.torrenex.web.common.selector.table;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.SelectorItem;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

public abstract class ListenableTableSelector<T extends Bean, M extends SelectorItem>
        extends BaseTableSelector<T, SelectorHtmlTable<T>, M> {

    protected SelectorHtmlTable<T> createHtmlTable() {
        SelectorHtmlTable<T> table = new SelectorHtmlTable<>(this);
        configureTable(table);
        return table;
    }

    // add functions (provide access to what you can do with a table)
    @Override
    public void addSetListener(Container.ItemSetChangeListener listener) {
        // Item-set listeners are registered on the container, so they fire when rows are added or
        // removed; SetSupport relies on this to update its Delete action.
        getContainer().addItemSetChangeListener(listener);
    }

    public void addValueListener(Property.ValueChangeListener listener) {
        ((SelectorHtmlTable) getComponent()).addValueChangeListener(listener);
    }

    public void addItemClickHandler(ItemClickEvent.ItemClickListener listener) {
        ((SelectorHtmlTable) getComponent()).addItemClickListener(listener);
    }

    @Override
    protected void configureTable(Table table) {
        super.configureTable(table);
        if (isDragEnabled()) {
            table.setSortEnabled(false);
        }
        if (isMultiSelectAllowed() || isItemClickEnabled()) {
            if (!isRowHeaderDisabled()) {
                // A 28-pixel, icon-only row header shows the new and edit icons supplied by
                // SelectorHtmlTable.getItemIcon.
                table.setRowHeaderMode(Table.RowHeaderMode.ICON_ONLY);
                table.setColumnWidth(null, 28);
            }
        }
    }

    @Override
    protected void moveBean(Bean sourceBean, Bean targetBean, AbstractSelect.AbstractSelectTargetDetails dropDetails) {
        SelectorHtmlTable table = (SelectorHtmlTable) getComponent();
        // The source is removed before the target's predecessor is looked up, so that predecessor
        // is never the source. For example, with rows A, B, C, dropping A on the top of C leaves
        // B, C, then inserts A after B to give B, A, C. A drop on the bottom half goes straight
        // after the target, and on the first row prevItemId is null, so the item goes first.
        table.removeBean((T) sourceBean);
        if (dropDetails.getDropLocation() == VerticalDropLocation.BOTTOM) {
            table.addItemAfter((T) targetBean, (T) sourceBean);
        } else {
            table.addItemAfter(table.prevItemId((T) targetBean), (T) sourceBean);
        }
    }

    @Override
    protected Component createComponent() {
        return createHtmlTable();
    }

}
