/*
 * Tree item carrying a fixed time for fully filtered methods, shown with a filtered-sample icon
 * under a fixed label.
 */
package com.torrenex.web.views.data.treeitems;

import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class FilteredTimeItem extends SampleTreeItem implements IconProvider {
    
    private static final Resource ICON = new ThemeResource("icons/sample_filtered_16.png");

    public FilteredTimeItem(long time) {
        // The sample count stays zero; only accumulate changes it.
        super(time);
    }

    @Override
    public String getKey() {
        return "Time in fully filtered methods";
    }

    @Override
    public Resource getIcon() {
        return ICON;
    }
}
