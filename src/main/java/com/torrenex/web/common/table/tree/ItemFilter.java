package com.torrenex.web.common.table.tree;

/**
 * Decides which rows a table shows (with the parents of the shown rows).
 */
public interface ItemFilter {

	boolean accepts(SampleRow row);
}
