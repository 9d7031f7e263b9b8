/*
 * Tree row holding a name and a violation count. The name is the node key. The count column shows
 * an encoded horizontal bar, labelled with the count and scaled against the container's largest
 * root count.
 */
package com.torrenex.web.views.data.threshold.item;

import com.torrenex.vaadin.HorizontalBar;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.views.data.threshold.ThresholdTreeContainer;

public class ViolationItem extends TreeNode {
    public static final String NAME = "name";
    public static final String COUNT = "count";

    private String name;
    private long count;

    public ViolationItem(String name, long count) {
        this.name = name;
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    protected Object getPropertyValue(Object propertyId) {
        if (NAME.equals(propertyId)) {
            return getKey();
        } else if (COUNT.equals(propertyId)) {
            return renderBar();
        } else {
            return super.getPropertyValue(propertyId);
        }
    }

    // Bar length is relative to the largest count among the root items
    private String renderBar() {
        long maxCount = getContainer().getMaxCount();
        HorizontalBarState bar = new HorizontalBarState();
        bar.label = String.valueOf(count);
        // For example count 5 with maxCount 20 gives 0.25; when maxCount is 0 the divisor becomes
        // 1, so nothing is divided by zero.
        bar.fraction = (1f * count) / Math.max(1, maxCount);
        return HorizontalBar.encode(bar);
    }

    @Override
    public ThresholdTreeContainer getContainer() {
        // Rows are only used in a ThresholdTreeContainer; any other container fails this cast.
        return (ThresholdTreeContainer) super.getContainer();
    }

    @Override
    public void onChildAttached(TreeNode node) {
        super.onChildAttached(node);
        ViolationItem childViolationItem = (ViolationItem) node;
        name = childViolationItem.name;
        count = childViolationItem.count;
    }
}
