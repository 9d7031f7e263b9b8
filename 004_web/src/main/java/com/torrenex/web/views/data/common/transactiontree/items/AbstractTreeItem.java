/*
 * Base row for transaction tree tables that keeps an accumulated time and count and turns them
 * into table cell values. Subclasses supply the label and may supply an identifier, transaction
 * info and a policy flag. add, subtract and reset change the totals in place, which merging
 * subclasses use to sum rows. getProperty maps the four property ids to a formatted name, an
 * encoded time bar scaled against the table's maximum time, the raw count and the average time,
 * and passes other ids on to SampleRow.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTreeIdentifier;
import com.torrenex.vaadin.HorizontalBar;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.common.table.tree.Expandable;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeSorter;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.vaadin.data.Container;

public abstract class AbstractTreeItem extends SampleRow implements Expandable {

	public static final String NAME_PROPERTY = "name";

	public static final String TIME_PROPERTY = "time";

	public static final String COUNT_PROPERTY = "count";

	public static final String AVERAGE_TIME_PROPERTY = "averageTime";

	private long time;

	private long count;

	protected AbstractTreeItem(final long time, final long count) {
		this.time = time;
		this.count = count;
	}

	protected AbstractTreeItem() {
		this(0L, 0L);
	}

	public TransactionTreeIdentifier getIdentifier() {
		return null;
	}

	public TransactionInfo getTransactionInfo() {
		return null;
	}

	/**
	 * Items without an identifier are keyed by label, so two such rows with equal labels share a
	 * key.
	 */
	public Object getKey() {
		TransactionTreeIdentifier identifier = getIdentifier();
		if (identifier == null) {
			return getLabel();
		}
		return identifier;
	}

	public void add(final AbstractTreeItem item) {
		// Sums field by field; e.g. (time 300, count 3) plus (200, 2) gives (500, 5).
		time += item.getTime();
		count += item.getCount();
	}

	public void subtract(final AbstractTreeItem item) {
		time -= item.getTime();
		count -= item.getCount();
	}

	public void reset() {
		time = 0;
		count = 0;
	}

	public long getCount() {
		return count;
	}

	public long getAverageTime() {
		// Integer division, e.g. time 500 over count 3 gives 166; a count of zero or less yields 0
		// instead of dividing.
		return count > 0 ? (time / count) : 0;
	}

	public long getTime() {
		return time;
	}

	@Override
	public Object getProperty(final Object id) {
		// id must not be null, since equals is called on it.
		if (id.equals(NAME_PROPERTY)) {
			return TreeActions.formatName(getLabel(), hasPolicy(), this);
		} else if (id.equals(TIME_PROPERTY)) {
			return formatTimeBar();
		} else if (id.equals(COUNT_PROPERTY)) {
			return count;
		} else if (id.equals(AVERAGE_TIME_PROPERTY)) {
			return getAverageTime();
		} else {
			return super.getProperty(id);
		}
	}

	protected boolean hasPolicy() {
		return false;
	}

	@Override
	public void addTreeItemActions(final StringBuilder string) {
	}

	private String formatTimeBar() {
		return formatBar(getTime(), getTreeModel().getMaxTime());
	}

	protected String formatBar(final long value, final long maxValue) {
		HorizontalBarState state = new HorizontalBarState();
		state.label = ValueFormatter.formatDuration(value);
		// The 1f factor forces float division; e.g. value 250 with max 1000 gives 0.25, and a max
		// of 0 or less gives 0.
		state.fraction = maxValue > 0 ? 1f * value / maxValue : 0;
		return HorizontalBar.encode(state);
	}

	public TransactionTreeSorter getTreeModel() {
		// The owning table has to be a TransactionTreeSorter, or this cast fails.
		return (TransactionTreeSorter) super.getTable();
	}

	public long getTotalTime() {
		// Totals equal the plain values here; DiffTreeItem widens them for negative diffs.
		return getTime();
	}

	public long getTotalCount() {
		return getCount();
	}

	public long getTotalAverageTime() {
		return getAverageTime();
	}

	public boolean isExpandable() {
		return false;
	}

	@Override
	public String toString() {
		return "TransactionTreeItem{" + getLabel() + ", time=" + time + ", count=" + count + '}';
	}

	@Override
	public SampleTable getTable() {
		return getTreeModel();
	}

	@Override
	public Container asContainer() {
		return getTreeModel();
	}

}
