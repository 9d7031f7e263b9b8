package com.torrenex.web.common.entries;

/**
 * An entry shown with an item of a selection tree.
 */
public interface ListEntry {
}
