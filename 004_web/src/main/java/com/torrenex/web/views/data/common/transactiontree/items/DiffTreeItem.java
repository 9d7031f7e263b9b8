/*
 * Row that shows how a tree item compares between two data sets, holding the current time and
 * count plus signed differences for time, count and average time. Identifier, transaction info,
 * policy type, group count, icon and expandability come from the wrapped base item, with null,
 * zero or false defaults when it lacks the needed interface. getProperty replaces the time, count
 * and average time cells with encoded diff bars and adds raw cells for the three diff values.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTreeIdentifier;
import com.torrenex.vaadin.DiffBar;
import com.torrenex.vaadin.shared.DiffBarState;
import com.torrenex.web.common.table.tree.GroupNode;
import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.vaadin.server.Resource;

public class DiffTreeItem extends LabeledTreeItem implements IconProvider, GroupNode, PolicyTypeHolder {

	public static final String DIFF_COUNT = "diffCount";

	public static final String DIFF_AVERAGE_TIME = "diffAverageTime";

	public static final String DIFF_TIME = "diffTime";

	private long diffTime;

	private long diffCount;

	private long diffAverageTime;

	private AbstractTreeItem baseItem;

	public DiffTreeItem(final AbstractTreeItem baseItem, final long time, final long count, final long diffTime,
			final long diffCount, final long diffAverageTime) {
		// The label is read from the base item once, here, and stored.
		super(baseItem.getLabel(), time, count);
		this.diffTime = diffTime;
		this.diffCount = diffCount;
		this.diffAverageTime = diffAverageTime;
		this.baseItem = baseItem;
	}

	@Override
	public TransactionPolicyType getPolicyType() {
		if (baseItem instanceof PolicyTypeHolder) {
			return ((PolicyTypeHolder) baseItem).getPolicyType();
		}
		return null;
	}

	@Override
	protected boolean hasPolicy() {
		// Policy markup in the name cell only for wrapped transaction tree nodes.
		return baseItem instanceof TransactionTreeNode;
	}

	@Override
	public TransactionTreeIdentifier getIdentifier() {
		return baseItem.getIdentifier();
	}

	@Override
	public TransactionInfo getTransactionInfo() {
		return baseItem.getTransactionInfo();
	}

	@Override
	public int getGroupCount() {
		if (baseItem instanceof GroupNode) {
			return ((GroupNode) baseItem).getGroupCount();
		}
		return 0;
	}

	@Override
	public Resource getIcon() {
		if (baseItem instanceof IconProvider) {
			return ((IconProvider) baseItem).getIcon();
		}
		return null;
	}

	@Override
	public boolean isExpandable() {
		return baseItem.isExpandable();
	}

	public long getDiffTime() {
		return diffTime;
	}

	public long getDiffCount() {
		return diffCount;
	}

	public long getDiffAverageTime() {
		return diffAverageTime;
	}

	// a negative diff adds the removed amount, so the bar spans both values
	@Override
	public long getTotalTime() {
		// E.g. time 400 with diffTime -100 gives 500, while a diff of +100 leaves 400.
		return getTime() + (diffTime < 0 ? -diffTime : 0);
	}

	@Override
	public long getTotalCount() {
		return getCount() + (diffCount < 0 ? -diffCount : 0);
	}

	@Override
	public long getTotalAverageTime() {
		return getAverageTime() + (diffAverageTime < 0 ? -diffAverageTime : 0);
	}

	@Override
	public Object getProperty(final Object id) {
		if (id.equals(TIME_PROPERTY)) {
			return formatDiffBar(getTotalTime(), getTreeModel().getMaxTime(), getTime(), getDiffTime());
		} else if (id.equals(DIFF_TIME)) {
			return getDiffTime();
		} else if (id.equals(COUNT_PROPERTY)) {
			return formatCountBar();
		} else if (id.equals(DIFF_COUNT)) {
			return getDiffCount();
		} else if (id.equals(AVERAGE_TIME_PROPERTY)) {
			return formatDiffBar(getTotalAverageTime(), getTreeModel().getMaxAverageTime(), getAverageTime(), getDiffAverageTime());
		} else if (id.equals(DIFF_AVERAGE_TIME)) {
			return getDiffAverageTime();
		} else {
			return super.getProperty(id);
		}
	}

	private String formatDiffBar(final long value, final long maxTime, final long timeValue, final long diffValue) {
		DiffBarState state = new DiffBarState();
		state.label = ValueFormatter.formatDuration(timeValue);
		// Bar length is total over maximum and the change part is diff over total; e.g. total 500,
		// max 1000 and diff -100 give 0.5 and -0.2, and the label shows timeValue rather than the
		// widened total.
		state.fraction = maxTime > 0 ? 1f * value / maxTime : 0;
		state.changeFraction = value > 0 ? 1f * diffValue / value : 0;
		return DiffBar.encode(state);
	}

	private String formatCountBar() {
		// Same scheme for counts, scaled by the maximum count and labelled with the plain count.
		long totalValue = getTotalCount();
		long maxTime = getTreeModel().getMaxCount();
		DiffBarState state = new DiffBarState();
		state.label = String.valueOf(getCount());
		state.fraction = maxTime > 0 ? 1f * totalValue / maxTime : 0;
		state.changeFraction = totalValue > 0 ? 1f * getDiffCount() / totalValue : 0;
		return DiffBar.encode(state);
	}

}
