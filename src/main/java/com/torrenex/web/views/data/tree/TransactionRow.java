package com.torrenex.web.views.data.tree;

/**
 * A transaction tree row that is not a node of a recorded tree; its actions come from the
 * table's sorter (appendRowText, formatRowText).
 */
public interface TransactionRow {
}
