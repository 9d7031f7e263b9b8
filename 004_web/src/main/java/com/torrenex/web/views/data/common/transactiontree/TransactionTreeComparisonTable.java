/*
 * Builds and shows a tree of differences between two transaction snapshots. The model turns each
 * snapshot into a container. fillComparison then walks both trees level by level, pairing children
 * by key and adding one DiffTreeItem per pair or per unmatched node to a fresh container, which
 * setContainer installs. The diff columns are shown with an explicit sign.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.google.common.collect.Maps;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.DiffTreeItem;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.vaadin.data.Property;

import java.util.Map;

/**
 * Component showing the differences between two sets of transactions. 
 */
@SuppressWarnings("serial")
public class TransactionTreeComparisonTable<T> extends AbstractTransactionTreeTable<T> {
	public TransactionTreeComparisonTable(TransactionTreeModel<T> model) {
		super(model, new ComparisonTransactionTreeSorter());
	}
	
	@Override
	protected void defineColumns() {
		addNameColumn();
		addColumn("time", "Total Time", 150, true);
		addColumn("diffTime", "Tot. Time Diff.", 100);
		addColumn("count", "Invocations", 150, true);
		addColumn("diffCount", "Inv. Diff.", 100);
		addColumn("averageTime", "Avg. Time", 150, true);
		addColumn("diffAverageTime", "Avg. Time Diff.", 100);
	}
	
	@Override
	protected String getStateKey() {
		return getModel().getKeyPrefix() + "_comparison";
	}

	public void compareSnapshots(T first, T second) {
		RowCollection comparison = buildComparison(first, second);
		setContainer(comparison, false);
	}

	/**
	 * Build the comparison structure.
	 * 
	 * @param first
	 * 				first set of transactions
	 * @param second
	 * 				second set of transactions
	 * @return a container with the differences
	 */
	private RowCollection buildComparison(T first, T second) {
		RowCollection firstResult = getModel().buildContainer(first, getSampleTable());
		RowCollection secondResult = getModel().buildContainer(second, getSampleTable());
		RowCollection diffContainer = new RowCollection(getSampleTable());
		fillComparison(diffContainer, firstResult, secondResult);
		return diffContainer;
	}

	private void fillComparison(SampleRow diffContainer, SampleRow firstContainer, SampleRow secondContainer) {
		// Children of the second tree are indexed by key, and each match is removed from the map.
		// Entries left after the first loop are therefore nodes found only in the second tree.
		// Null keys are never indexed.
		Map<Object,AbstractTreeItem> nodeMap = indexByKey(secondContainer);
		for (SampleRow item: firstContainer) {
			AbstractTreeItem node = (AbstractTreeItem) item;
			// A first-tree node with a null key finds no match, since the map holds no null key.
			AbstractTreeItem matchingNode = nodeMap.remove(node.getKey());
			long nodeTime = node.getTime();
			long nodeCount = node.getCount();
			long nodeAverageTime = node.getAverageTime();
			
			long diffTime;
			long diffCount;
			long diffAverageTime;
			// An unmatched node keeps its own values as the difference. A matched node subtracts
			// the second tree: time 500 and count 5 against 300 and 3 give diffs of 200 and 2.
			if (matchingNode == null) {
				diffTime = nodeTime; 
				diffCount = nodeCount;
				diffAverageTime = nodeAverageTime;
			} else {
				diffTime = nodeTime - matchingNode.getTime();
				diffCount = nodeCount - matchingNode.getCount();
				diffAverageTime = nodeAverageTime - matchingNode.getAverageTime();
			}
			DiffTreeItem itemAdded = addComparisonRow(diffContainer, node, nodeTime, nodeCount, diffTime, diffCount, diffAverageTime);
			if (matchingNode != null) {
				// Only matched pairs recurse; no children are added here for a node present in one
				// snapshot alone.
				fillComparison(itemAdded, node, matchingNode);
			}
		}
		for (AbstractTreeItem missingNode: nodeMap.values()) {
			// Nodes found only in the second tree get zero time and count and negated diffs, so a
			// node with time 400 shows a diff of -400.
			addComparisonRow(diffContainer, missingNode, 0, 0, -missingNode.getTime(), -missingNode.getCount(), -missingNode.getAverageTime());
		}
		// Null-key nodes were skipped by the index, so they are added here in the same way.
		for (SampleRow item: secondContainer) {
			AbstractTreeItem missingNode = (AbstractTreeItem) item;
			if (missingNode.getKey() == null) {
				addComparisonRow(diffContainer, missingNode, 0, 0, -missingNode.getTime(), -missingNode.getCount(), -missingNode.getAverageTime());
			}
		}
	}

	private DiffTreeItem addComparisonRow(SampleRow diffContainer, AbstractTreeItem node, long time, long count, long diffTime,
			long diffCount, long diffAverageTime) {
		DiffTreeItem itemAdded = new DiffTreeItem(node, time, count, diffTime, diffCount, diffAverageTime);
		diffContainer.addChild(itemAdded);
		return itemAdded;
	}
	
	private Map<Object,AbstractTreeItem> indexByKey(SampleRow parent) {
		Map<Object,AbstractTreeItem> nodeMap = Maps.newHashMapWithExpectedSize(parent.size());
		for (SampleRow item: parent) {
			AbstractTreeItem node = (AbstractTreeItem)item;
			Object key = node.getKey();
			if (key != null) {
				nodeMap.put(key, node);
			}
		}
		return nodeMap;
	}

	/**
	 * Only the three diff columns are formatted here. Null for the others makes the caller use the
	 * inherited formatter, bypassing the base class's count and averageTime handling.
	 */
	@Override
	protected String formatColumnValue(Object colId, Property<?> property) {
		if ("diffCount".equals(colId)) {
			return formatDiffCount(property);
		} else if ("diffAverageTime".equals(colId)) {
			return formatDiffTime(property);
		} else if ("diffTime".equals(colId)) {
			return formatDiffTime(property);
		} else {
			return null;
		}
	}

	/**
	 * Puts the sign from appendSign before the duration text; formatDiffCount does the same with
	 * grouped digits.
	 */
	private String formatDiffTime(Property<?> property) {
		Long newValue = (Long) property.getValue();
		StringBuilder text = new StringBuilder();
		ValueFormatter.appendSign(text, newValue.longValue());
		ValueFormatter.appendDuration(text, newValue.longValue());
		return text.toString();
	}

	private String formatDiffCount(Property<?> property) {
		Long newValue = (Long)property.getValue();
		StringBuilder text = new StringBuilder();
		ValueFormatter.appendSign(text, newValue.longValue());
		ValueFormatter.appendGrouped(text, newValue.longValue());
		return text.toString();
	}
}
