/*
 * Label-only tree item that sums the time and count of the rows merged into it and whose clones
 * start from zero totals.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.web.common.table.tree.SampleRow;

public abstract class MergedTreeItem extends LabeledTreeItem {

	protected MergedTreeItem(final String label) {
		super(label);
	}

	@Override
	public void merge(final SampleRow other) {
		super.merge(other);
		// Rows of other types still reach SampleRow.merge but add nothing to the totals.
		if (other instanceof AbstractTreeItem) {
			add((AbstractTreeItem) other);
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		MergedTreeItem clone = (MergedTreeItem) super.clone();
		// Zeroes the copied totals so the clone starts empty.
		clone.reset();
		return clone;
	}

}
