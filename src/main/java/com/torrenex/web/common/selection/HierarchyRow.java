package com.torrenex.web.common.selection;

import com.torrenex.web.common.entries.ListEntry;

/**
 * The entry that shows where a selected item is in the hierarchy.
 */
public class HierarchyRow implements ListEntry {
}
