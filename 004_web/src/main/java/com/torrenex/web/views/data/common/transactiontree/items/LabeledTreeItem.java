/*
 * Tree item with a fixed label given at construction, plus optional starting time and count; the
 * one-argument form starts both at zero.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

public abstract class LabeledTreeItem extends AbstractTreeItem {

	private String label;

	protected LabeledTreeItem(final String label) {
		this(label, 0, 0);
	}

	protected LabeledTreeItem(final String label, final long time, final long count) {
		super(time, count);
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}

}
