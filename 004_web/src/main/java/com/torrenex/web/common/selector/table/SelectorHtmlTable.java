/*
 * A Vaadin HtmlTable that displays a ListenableTableSelector's container and relies on the
 * selector for bean lookup, cell text and new-item checks. Selection and sort-setting persistence
 * are delegated to a TableSelectionHelper built in the constructor, and row icons mark new items
 * and modified beans.
 */
package com.torrenex.web.common.selector.table;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.TreeContainer;
import com.torrenex.web.common.selector.SelectorTable;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.ui.HtmlTable;

import java.util.Set;

public class SelectorHtmlTable<T extends Bean> extends HtmlTable implements SelectorTable<T> {

    private ListenableTableSelector<T, ?> selectorSupport;

    private TableSelectionHelper<T> selectionHelper;

    @SuppressWarnings("unchecked")
    public SelectorHtmlTable(ListenableTableSelector<T, ?> selectorSupport) {
        this.selectorSupport = selectorSupport;
        selectionHelper = new TableSelectionHelper<T>(selectorSupport, this);
        // From construction on, the table's rows come from the selector's container.
        setDataSource(selectorSupport.getContainer());
    }

    @Override
    public Resource getItemIcon(Object itemId) {
        // The new-item check comes first, so a new bean gets the new icon whether or not it is
        // modified; otherwise a modified bean gets the edit icon and the rest fall back to
        // HtmlTable.
        if (selectorSupport.isNewItem(itemId)) {
            return TableSelectionHelper.NEW_ICON;
        } else {
            Bean bean = selectorSupport.getBean(itemId);
            if (bean.isModified()) {
                return TableSelectionHelper.EDIT_ICON;
            } else {
                return super.getItemIcon(itemId);
            }
        }
    }

    @Override
    public void setDataSource(TreeContainer<T> container) {
        setContainerDataSource(container);
    }

    @Override
    public Set<T> getSelection() {
        return selectionHelper.getSelection();
    }

    @Override
    public void setSelection(T bean) {
        selectionHelper.setSelection(bean);
    }

    @Override
    public void removeBean(T bean) {
        super.removeItem(bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addBean(T bean) {
        super.addItem(bean);
    }

    /**
     * insertBeanFirst assumes the data source is a TreeContainer and adds the bean at index 0
     * through it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void insertBeanFirst(T bean) {
        ((TreeContainer<T>) getContainerDataSource()).addItemAt(0, bean);
    }

    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property property) {
        T bean = selectorSupport.getBean(rowId);
        String text = selectorSupport.getCellText(bean, (String) colId, property);
        // Null text from the selector means HtmlTable's default formatting is used; any other text
        // goes through maybeEscapePropertyValue for that column.
        if (text != null) {
            return maybeEscapePropertyValue(colId, text);
        }
        return super.formatPropertyValue(rowId, colId, property);
    }

    @Override
    public void restoreSortSettings() {
        selectionHelper.restoreSortSettings();
    }

    @Override
    public void saveSortSettings() {
        selectionHelper.saveSortSettings();
    }

}
