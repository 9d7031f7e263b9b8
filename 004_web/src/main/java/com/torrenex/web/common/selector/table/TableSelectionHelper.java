/*
 * Reads and writes a Table's selection as a set of beans in either select mode. It also keeps the
 * table's sort column and direction in the user session's view settings, under the selector's
 * settings key.
 */
package com.torrenex.web.common.selector.table;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.user.viewsettings.TableSettings;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.Resource;
import com.vaadin.ui.Table;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class TableSelectionHelper<T extends Bean> {

    public static final Resource NEW_ICON = Icons.NEW;

    public static final Resource EDIT_ICON = Icons.EDIT;

    private BaseTableSelector<T, ?, ?> selector;

    private Table table;

    public TableSelectionHelper(BaseTableSelector<T, ?, ?> selector, Table table) {
        this.selector = selector;
        this.table = table;
    }

    public Set<T> getSelection() {
        // A multi-select table holds a set value; a single-select table holds one bean or null,
        // which is mapped to a one-element set or an empty set.
        if (table.isMultiSelect()) {
            @SuppressWarnings("unchecked")
            Set<T> selectedBeans = (Set<T>) table.getValue();
            return selectedBeans;
        } else {
            @SuppressWarnings("unchecked")
            T bean = (T) table.getValue();
            if (bean == null) {
                return Collections.emptySet();
            }
            return Collections.singleton(bean);
        }
    }

    public void setSelection(T bean) {
        // Null clears the selection in either mode; a multi-select table needs the bean wrapped in
        // a set.
        if (bean == null) {
            table.setValue(null);
        } else {
            if (table.isMultiSelect()) {
                table.setValue(Collections.singleton(bean));
            } else {
                table.setValue(bean);
            }
        }
    }

    public void restoreSortSettings() {
        String settingsKey = selector.getSettingsKey();
        if (settingsKey != null) {
            // Restoring never creates settings, so a key with nothing saved leaves the table's
            // sort unchanged.
            TableSettings settings = getSettings(settingsKey, false);
            if (settings != null) {
                table.setSortContainerPropertyId(settings.getSortPropertyId());
                table.setSortAscending(settings.isSortAscending());
            }
        }
    }

    public void saveSortSettings() {
        String settingsKey = selector.getSettingsKey();
        if (settingsKey != null) {
            // Saving creates the settings entry on first use, so the result here is never null.
            TableSettings settings = getSettings(settingsKey, true);
            settings.setSortPropertyId(table.getSortContainerPropertyId());
            settings.setSortAscending(table.isSortAscending());
        }
    }

    private TableSettings getSettings(String settingsKey, boolean b_create) {
        // The map lives in the user session's view settings and is keyed by getSettingsKey, which
        // is the view id by default; a null key skips both restore and save.
        Map<String, TableSettings> tableSettings = selector.getUserSession().getViewSettings().getTableSettings();
        TableSettings settings = tableSettings.get(settingsKey);
        if (settings == null && b_create) {
            settings = new TableSettings();
            tableSettings.put(settingsKey, settings);
        }
        return settings;
    }

}
