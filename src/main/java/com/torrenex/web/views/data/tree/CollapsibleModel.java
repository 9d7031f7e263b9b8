package com.torrenex.web.views.data.tree;

/**
 * A transaction tree model whose rows expand and collapse with their whole subtree.
 */
public interface CollapsibleModel {
}
