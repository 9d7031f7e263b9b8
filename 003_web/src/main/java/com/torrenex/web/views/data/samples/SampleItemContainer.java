/*
 * Tree container for sample items with a name column and a time column. When a root node is set,
 * it also records the largest item time, and it sorts the time column by numeric time instead of
 * by the displayed string.
 */
package com.torrenex.web.views.data.samples;

import com.google.common.primitives.Longs;
import com.torrenex.web.table.tree.RootNode;
import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.views.data.treeitems.SampleTreeItem;

public class SampleItemContainer extends TreeContainer {
    private long latestTime;

    public SampleItemContainer() {
        refresh();
    }

    @Override
    protected void populate() {
        addProperty("name", String.class, false);
        addProperty("time", String.class);
    }

    /**
     * The latest time is computed before the root is handed to the base class, so it is already
     * current when the base class works with the new root. It starts at 0, so with no items, or
     * with only negative times, getLatestTime returns 0.
     */
    @Override
    public void setRootNode(RootNode rootNode) {
        latestTime = 0;
        for (TreeNode n : rootNode) {
            SampleTreeItem item = (SampleTreeItem) n;
            latestTime = Math.max(latestTime, item.getTime());
        }
        super.setRootNode(rootNode);
    }

    public long getLatestTime() {
        return latestTime;
    }

    @Override
    protected int compareNodes(Object propertyId, boolean ascending, TreeNode node1, TreeNode node2) {
        SampleTreeItem i1 = (SampleTreeItem) node1;
        SampleTreeItem i2 = (SampleTreeItem) node2;
        // Sorting on "time" compares the raw long values; for every other property the base
        // comparison is used.
        if (propertyId.equals("time")) {
            return compareByTime(i1, i2, ascending);
        }
        return super.compareNodes(propertyId, ascending, node1, node2);
    }

    /**
     * Descending order is produced by swapping the arguments. For example, times 5 and 9 compare
     * negative when ascending, so 5 comes first, and positive when descending, so 9 comes first.
     */
    private int compareByTime(SampleTreeItem item1, SampleTreeItem item2, boolean ascending) {
        long time1 = item1.getTime();
        long time2 = item2.getTime();
        if (ascending) {
            return Longs.compare(time1, time2);
        }
        return Longs.compare(time2, time1);
    }

}
