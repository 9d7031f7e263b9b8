package com.torrenex.web.views.data.tree;

/**
 * A row that sums up the other rows of its level; it sorts before them.
 */
public interface SummaryNode {
}
