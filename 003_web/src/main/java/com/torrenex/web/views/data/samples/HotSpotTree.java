/*
 * Sample call tree table for hot spots: it gives its own call tree id and export base name, and
 * both the root test and the root child test are true exactly for nodes without a parent.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.web.table.tree.TreeNode;

public class HotSpotTree extends SampleCallTreeTable {
    public HotSpotTree(boolean initialExpandAll) {
        super(initialExpandAll);
    }

    @Override
    protected boolean isRootNode(TreeNode node) {
        return node.getParent() == null;
    }

    @Override
    protected boolean isRootChild(TreeNode node) {
        return node.getParent() == null;
    }

    @Override
    protected String getCallTreeId() {
        return "hotSpots";
    }

    @Override
    public String getFileBaseName() {
        return "sampleHotSpots";
    }
}
