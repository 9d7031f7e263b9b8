/*
 * Tree item carrying the unsampled time before a policy violation, shown with a policy icon under
 * a fixed label.
 */
package com.torrenex.web.views.data.treeitems;

import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public class PolicyViolationItem extends SampleTreeItem implements IconProvider {
    
    private static final Resource ICON = new ThemeResource("icons/policy_start_16.png");
    
    public PolicyViolationItem(long time) {
        // The sample count stays zero; only accumulate changes it.
        super(time);
    }

    @Override
    public String getKey() {
        return "Unsampled time before policy violation";
    }

    @Override
    public Resource getIcon() {
        return ICON;
    }
}
