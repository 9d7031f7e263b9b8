package com.torrenex.web.common.table.tree;

/**
 * Marks rows that can show child rows.
 */
public interface Expandable {
}
