package com.torrenex.web.views.data.treeitems;

import com.torrenex.web.table.tree.TreeNode;

/**
 * Base class for items on the data view which can be aggregated from multiple samples.
 */
public abstract class AggregatingSampleItem extends SampleTreeItem {

    /**
     * Creates an empty item with zero time.
     */
    protected AggregatingSampleItem() {
        super(0);
    }
    
    @Override
    public void addChild(TreeNode child) {
        super.addChild(child);
        // Only SampleTreeItem children are summed, and only at the time they are added; later
        // changes to a child are not picked up.
        if (child instanceof SampleTreeItem) {
            accumulate((SampleTreeItem) child);
        }
    }
}
