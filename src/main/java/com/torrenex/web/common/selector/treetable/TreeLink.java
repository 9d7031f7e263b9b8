package com.torrenex.web.common.selector.treetable;

/**
 * A row of a tree selector that knows its place: the item it is placed below, or the items that
 * are placed below it.
 */
public interface TreeLink {

	/**
	 * The item that this row is placed below, or null.
	 */
	Object getParentItem();

	/**
	 * Whether the item is placed below this row.
	 */
	boolean isParentOf(Object item);
}
