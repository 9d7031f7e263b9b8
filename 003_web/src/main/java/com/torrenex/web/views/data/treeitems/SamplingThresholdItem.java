/*
 * Tree item carrying the time of transactions that fell below the sampling threshold, shown with a
 * threshold icon under a fixed label.
 */
package com.torrenex.web.views.data.treeitems;

import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

/**
 * Node for the time of transactions below the sampling threshold.
 */
public class SamplingThresholdItem extends SampleTreeItem implements IconProvider {

    private static final Resource ICON = new ThemeResource("icons/sample_threshold_16.png");

    public SamplingThresholdItem(long time) {
        // Only the time is taken here; the sample count starts at zero and changes only through
        // accumulate.
        super(time);
    }

    @Override
    public String getKey() {
        return "Transaction duration below sampling threshold";
    }

    @Override
    public Resource getIcon() {
        return ICON;
    }
}
