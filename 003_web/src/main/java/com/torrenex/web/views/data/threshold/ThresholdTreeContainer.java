/*
 * Tree container for violation rows, with a name column and a count column. It tracks the largest
 * count among the root items, which each row reads to scale its bar.
 */
package com.torrenex.web.views.data.threshold;

import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.views.data.threshold.item.ViolationItem;

import java.util.Collection;

public class ThresholdTreeContainer extends TreeContainer {
    private long maxCount;

    public ThresholdTreeContainer() {
        refresh();
    }

    @Override
    protected void populate() {
        addProperty(ViolationItem.NAME, String.class);
        // The count column is declared as String because rows return an encoded bar for it.
        addProperty(ViolationItem.COUNT, String.class);
    }

    public long getMaxCount() {
        return maxCount;
    }

    @Override
    public void onRootChanged() {
        super.onRootChanged();

        // Recomputed on each root change; with no root items it stays 0. Roots with counts 3, 12
        // and 7 give 12.
        maxCount = 0;
        for (ViolationItem item : (Collection<ViolationItem>) rootItemIds()) {
            maxCount = Math.max(item.getCount(), maxCount);
        }
    }

    @Override
    protected int compareNodes(Object propertyId, boolean ascending, TreeNode o1, TreeNode o2) {
        ViolationItem v1 = (ViolationItem) o1;
        ViolationItem v2 = (ViolationItem) o2;

        if (ViolationItem.COUNT.equals(propertyId)) {
            // Sorting on the raw counts keeps the order numeric instead of comparing the encoded
            // bar strings.
            return compareLongs(v1.getCount(), v2.getCount(), ascending);
        } else {
            return super.compareNodes(propertyId, ascending, o1, o2);
        }
    }
}
