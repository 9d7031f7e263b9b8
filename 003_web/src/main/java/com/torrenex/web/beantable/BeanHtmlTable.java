/*
 * Vaadin HtmlTable that shows the beans of a DataBoundTable and implements SelectableTable for it.
 * The owning panel supplies the row icons, custom cell text and item-to-bean lookups. A
 * SortSettingsStore built on both objects reports the selection, saves the sort column and
 * direction to the user's table settings on commit, and restores them on refresh.
 */
package com.torrenex.web.beantable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.ObservedBeanContainer;
import com.torrenex.web.crud.SelectableTable;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.ui.HtmlTable;

import java.util.Set;

public class BeanHtmlTable<T extends Bean> extends HtmlTable implements SelectableTable<T> {

    private DataBoundTable<T, ?> model;
    private SortSettingsStore<T> settingsHelper;

    public BeanHtmlTable(DataBoundTable<T, ?> model) {
        this.model = model;
        settingsHelper = new SortSettingsStore<T>(model, this);
    }

    @Override
    public Resource getItemIcon(Object itemId) {
        // New rows get the new icon before the modified check runs, so a bean that is both new and
        // modified shows only the new icon.
        if (model.isNewItem(itemId)) {
            return SortSettingsStore.NEW_ICON;
        }
        if (model.toBean(itemId).isModified()) {
            return SortSettingsStore.MODIFIED_ICON;
        }
        return super.getItemIcon(itemId);
    }

    @Override
    public void setContainer(ObservedBeanContainer<T> container) {
        setContainerDataSource(container);
    }

    @Override
    public Set<T> getSelection() {
        return settingsHelper.getSelection();
    }

    @Override
    public void removeBean(T bean) {
        super.removeItem(bean);
    }

    @Override
    public void addBean(T bean) {
        super.addItem(bean);
    }

    @Override
    public void saveBean(T bean) {
        @SuppressWarnings("unchecked")
        ObservedBeanContainer<T> container = (ObservedBeanContainer<T>) getContainerDataSource();
        // New beans are shown as the first row
        container.addItemAt(0, bean);
    }

    @Override
    protected String formatPropertyValue(Object itemId, Object propertyId, Property property) {
        // A non-null value from the panel's getPropertyStyle becomes the cell text after
        // maybeEscapePropertyValue; null falls back to the default formatting.
        String value = model.getPropertyStyle(model.toBean(itemId), (String) propertyId, property);
        if (value != null) {
            return maybeEscapePropertyValue(propertyId, value);
        }
        return super.formatPropertyValue(itemId, propertyId, property);
    }

    @Override
    public void refreshTable() {
        settingsHelper.restoreSortOrder();
    }

    @Override
    public void commitChanges() {
        settingsHelper.saveSortOrder();
    }

}
