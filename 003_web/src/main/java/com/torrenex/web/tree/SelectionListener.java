package com.torrenex.web.tree;

import java.util.List;

/**
 * Callback from {@link TreeSelectPanel}.
 *
 */
public interface SelectionListener {

    /**
     * Receives the nodes selected when OK is handled, as a new list in set iteration order.
     */
    void onSelectionChanged(List<HierarchyNode> nodeList);
}
