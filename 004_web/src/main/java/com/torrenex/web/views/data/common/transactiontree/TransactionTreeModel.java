package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNode;
import com.vaadin.server.Resource;

/**
 * Transaction tree source.
 */
public abstract class TransactionTreeModel<T> {
	/**
	 * Used for state keys.
	 * 
	 * @return prefix for creating state keys
	 */
	public abstract String getKeyPrefix();
	
	/**
	 * @return name of the key column
	 */
	public abstract String getNameHeader();
	
	/**
	 * @return a way to decorate transactions, <code>null</code> if no
	 *         decorator is needed
	 */
	public TransactionTreeDecorator getDecorator() {
		// The default null means containers are shown undecorated.
		return null;
	}
	
	/**
	 * @return icon to be used for top level nodes, <code>null</code> to use the default icon
	 */
	public Resource getRootIcon() {
		// The default null means top-level rows use the default icon.
		return null;
	}
	

	/**
	 * Populates a hierarchical container with data.
	 * @param container the container to fill
     * @param source the source for the data
	 */
	protected abstract void populate(RowCollection container, T source);
	
	
	/**
	 * Build and return a container with transactions.
	 *
	 * @param source
	 * 				source set of transactions
	 * @param parentTable
	 * 				table the container belongs to
	 * @return container with transactions
	 * @see #getDecorator()
	 */
	public RowCollection buildContainer(T source, SampleTable parentTable) {
		// Only populate fills the container here. The decorator is applied later, in the table
		// setContainer.
		RowCollection container = new RowCollection(parentTable);
		populate(container, source);
		return container;
	}

	/**
	 * Find all the children of a parent node and add them to the proper
	 * container.
	 * 
	 * @param parent
	 *            the node to add to the container
	 * @param container
	 *            the container to receive the nodes
	 */
	protected void addChildren(TransactionTree parent, SampleRow container) {
		// Depth-first walk. Each row is attached to its container before onNodeAdded runs and
		// before its own children are added.
		for (TransactionTree child: parent.children()) {
			TransactionTreeNode childRow = createNode(child);
			container.addChild(childRow);
			onNodeAdded(child, childRow); 
			// Recursion happens only for nodes that have children, so leaves get no child calls.
			if (child.getChildCount() > 0) {
				addChildren(child, childRow);
			}
		}
	}
	
	/**
	 * Create node for a tree.
	 * @param tree node with information about the intercepted method call
	 * @return proper tree item
	 */
	protected TransactionTreeNode createNode(TransactionTree tree) {
		// Subclasses can override this to return their own node type for every level.
		return new TransactionTreeNode(tree);
	}
	
	/**
	 * Action executed on node while building the tree.
	 * @param child node to work on
	 * @param view wrapper
	 */
	public void onNodeAdded(TransactionTree child, AbstractTreeItem view) {
		// Do nothing by default
	}

	/**
	 * Decorator for displayed transaction graph. 
	 * @see TransactionTreeModel#getDecorator()
	 */
	public interface TransactionTreeDecorator {
		/**
		 * Apply additional decoration to the rows.
		 * @param container original container
		 * @return decorated container
		 */
		RowCollection decorate(RowCollection container);
	}
	
}
