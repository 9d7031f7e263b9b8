/*
 * Defines the name, time, count and averageTime columns of transaction tree tables and orders rows
 * for them. computeMaxima records the largest total time, count and average time over the given
 * rows before handing them to the inherited computation, and the getters expose those maxima.
 * Sorting keeps summary nodes ahead of other rows and then compares the selected column.
 * Subclasses supply text and detail-view handling for rows and tree nodes.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.google.common.primitives.Longs;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.tree.SummaryNode;
import com.torrenex.web.views.data.tree.TransactionRow;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.ShowTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNode;
import com.vaadin.ui.Component;

/**
 * Column definitions and sorting for transaction tree tables.
 */
@SuppressWarnings("serial")
public abstract class TransactionTreeSorter extends SampleTable {
	protected TransactionTreeSorter() {
	}
	
	public abstract void appendRowText(StringBuilder text, TransactionRow node);
	public abstract void formatRowText(String text, TransactionRow node, ItemAction actions);
	
	public abstract void appendTreeNodeText(StringBuilder text, TransactionTreeNode node);
	public abstract void formatTreeNodeText(String text, TransactionTreeNode node, ItemAction actions);
	
	public abstract ProbeType createDetailView(Component parent, ShowTreeItem item);
	
	/** The largest time value of the given rows */
	private long maxTime;
	
	/** The largest count value of the given rows */
	private long maxCount;
	
	/** The largest average time value of the given rows */
	private long maxAverageTime;
	
	@Override
	protected void addColumns() {
		addColumn("name", String.class, false);
		addColumn("time", String.class);
		addColumn("count", Long.class);
		addColumn("averageTime", Long.class);
	}
	
	@Override
	public void computeMaxima(RowCollection rows) {
		// Maxima restart at zero on every call, so an empty collection leaves all three at zero
		// and nothing carries over from an earlier container.
		maxTime = 0;
		maxAverageTime = 0;
		maxCount = 0;
		for (SampleRow item: rows) {
			AbstractTreeItem node = (AbstractTreeItem) item;
			// Maxima use the total values, while sorting compares getTime, getCount and
			// getAverageTime.
			long time = node.getTotalTime();
			long count = node.getTotalCount();
			long averageTime = node.getTotalAverageTime();
			maxTime = Math.max(maxTime, time);
			maxAverageTime = Math.max(maxAverageTime, averageTime);
			maxCount = Math.max(maxCount, count);
		}
		super.computeMaxima(rows);
	}

	/**
	 * Compute proper sort order.
	 * <ul>
	 * <li>Summary items sort before other nodes</li>
	 * <li>Otherwise rows are ordered by the selected column</li>
	 * </ul>  
	 */
	@Override
	protected int compareColumn(Object propertyId, boolean ascending, SampleRow observerRow, SampleRow testedRow) {
		AbstractTreeItem observer = (AbstractTreeItem) observerRow;
		AbstractTreeItem tested = (AbstractTreeItem) testedRow;
		
		// Node kind decides first, so summary nodes stay at the top in both directions. Only two
		// rows of the same kind reach the column comparisons.
		int nodeKind = compareNodeKind(observer, tested);
		if (nodeKind != 0) {
			return nodeKind;
		} else if (propertyId.equals("time")) {
			return compareTime(observer, tested, ascending);
		} else if (propertyId.equals("averageTime")) {
			return compareAverageTime(observer, tested, ascending);
		} else if (propertyId.equals("count")) {
			return compareCount(observer, tested, ascending);
		}
		// Columns other than the three numeric ones, such as name, use the inherited comparison.
		return super.compareColumn(propertyId, ascending, observerRow, testedRow);
	}

	private int compareNodeKind(AbstractTreeItem observer, AbstractTreeItem tested) {
		// With a summary observer and an ordinary tested row, rank -1 puts the observer first.
		// With an ordinary observer and a summary tested row, -1 * -1 = 1 puts the tested row
		// first. Two summary nodes give 0.
		if (observer instanceof SummaryNode) {
			return nodeKindRank(tested);
		} else if (tested instanceof SummaryNode) {
			return -1 * nodeKindRank(observer);
		} else {
			return 0;
		}
	}

	private int nodeKindRank(AbstractTreeItem node) {
		return (node instanceof SummaryNode) ? 0 : -1;
	}

	private int compareTime(AbstractTreeItem observer, AbstractTreeItem tested, boolean ascending) {
		long observerTime = observer.getTime();
		long testedTime = tested.getTime();
		// Descending order swaps the arguments instead of negating the result, and the count and
		// average comparisons do the same. Longs.compare avoids the overflow that subtracting two
		// longs could cause.
		if (ascending) {
			return Longs.compare(observerTime, testedTime);
		} else {
			return Longs.compare(testedTime, observerTime);
		}
	}

	private int compareCount(AbstractTreeItem observer, AbstractTreeItem tested, boolean ascending) {
		long observerCount = observer.getCount();
		long testedCount = tested.getCount();
		if (ascending) {
			return Longs.compare(observerCount, testedCount);
		} else {
			return Longs.compare(testedCount, observerCount);
		}
	}

	private int compareAverageTime(AbstractTreeItem observer, AbstractTreeItem tested, boolean ascending) {
		long observerAverageTime = observer.getAverageTime();
		long testedAverageTime = tested.getAverageTime();
		if (ascending) {
			return Longs.compare(observerAverageTime, testedAverageTime);
		} else {
			return Longs.compare(testedAverageTime, observerAverageTime);
		}
	}

	public long getMaxAverageTime() {
		return maxAverageTime;
	}

	public long getMaxTime() {
		return maxTime;
	}

	public long getMaxCount() {
		return maxCount;
	}
	

}
