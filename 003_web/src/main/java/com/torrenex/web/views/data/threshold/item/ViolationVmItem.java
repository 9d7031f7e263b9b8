/*
 * Leaf row for a single VM. It behaves like any violation row and adds an icon through
 * IconProvider.
 */
package com.torrenex.web.views.data.threshold.item;

import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.torrenex.web.table.tree.IconProvider;

public class ViolationVmItem extends ViolationItem implements IconProvider {
    /**
     * One theme resource is shared by all VM rows.
     */
    private static final Resource ICON = new ThemeResource("icons/jvm_16.png");
    
    public ViolationVmItem(String name, long count) {
        super(name, count);
    }

    @Override
    public Resource getIcon() {
        return ICON;
    }
}
