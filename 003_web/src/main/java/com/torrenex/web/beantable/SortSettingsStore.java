/*
 * Keeps a table's sort column and direction in the user's per-table settings, keyed by the owning
 * panel's getSettingsKey. It also reads the table's selection as a set of beans. saveSortOrder
 * creates the settings entry when it is first needed, but restoreSortOrder only reads it, so a
 * restore before any save changes nothing. A null key disables both.
 */
package com.torrenex.web.beantable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.user.viewsettings.TableSettings;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Table;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class SortSettingsStore<T extends Bean> {

    public static final Resource NEW_ICON = new ThemeResource("icons/item_new_16.png");
    public static final Resource MODIFIED_ICON = new ThemeResource("icons/item_modified_16.png");

    private AbstractBeanTable<T, ?, ?> owner;
    private Table table;

    public SortSettingsStore(AbstractBeanTable<T, ?, ?> owner, Table table) {
        this.owner = owner;
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    public Set<T> getSelection() {
        // A multi-select table already holds a Set as its value. A single-select value is wrapped
        // in a set, and no selection gives an empty set.
        if (table.isMultiSelect()) {
            return (Set<T>) table.getValue();
        }
        T bean = (T) table.getValue();
        return bean == null ? Collections.<T> emptySet() : Collections.singleton(bean);
    }

    public void restoreSortOrder() {
        String key = owner.getSettingsKey();
        if (key != null) {
            TableSettings settings = getSettings(key, false);
            if (settings != null) {
                // Only the sort column and direction are set here; sort() isn't called.
                table.setSortContainerPropertyId(settings.getSortPropertyId());
                table.setSortAscending(settings.isSortAscending());
            }
        }
    }

    public void saveSortOrder() {
        String key = owner.getSettingsKey();
        if (key != null) {
            TableSettings settings = getSettings(key, true);
            settings.setSortPropertyId(table.getSortContainerPropertyId());
            settings.setSortAscending(table.isSortAscending());
        }
    }

    // Looks up the user's settings for the given table key, creating them on demand if requested
    private TableSettings getSettings(String key, boolean create) {
        // The map belongs to the application's user settings, so an entry stored here is found by
        // later lookups with the same key.
        Map<String, TableSettings> settingsMap = owner.getApplication().getUserSettings().getTableSettings();
        TableSettings ts = settingsMap.get(key);
        if (ts == null && create) {
            ts = new TableSettings();
            settingsMap.put(key, ts);
        }

        return ts;
    }

}
