/*
 * Exposes a Vaadin Tree as a TreeUtils.TreeModel, so TreeUtils can walk its items depth-first,
 * read item names and expand or collapse items. The protected getters and setters hand the tree to
 * TreeUtils to capture or restore the expanded paths and the selection as trees of names. Each
 * name comes from the item's SampleRow name, and the context is ignored.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.web.common.table.tree.SampleRow;
import com.vaadin.ui.Tree;

import java.util.Collection;

public class ContainerTree extends Tree implements TreeUtils.TreeModel {
	
    @Override
	public void accept(TreeUtils.TreeVisitor treeVisitor) {
    	if (treeVisitor != null) {
    		treeVisitor.begin(this);
    		visitItems(treeVisitor, rootItemIds());
    		treeVisitor.end(this);
    	}
	}
	/**
	 * Returns true once the visitor stopped, which ends the walk at every level above; leave is
	 * still called on the stopped item and on each ancestor. E.g. roots A (child A1) and B,
	 * stopping at A1: A1 and then A are left, and B is never entered.
	 */
	private boolean visitItems(TreeUtils.TreeVisitor visitor, Collection<?> itemIds) {
		for (Object itemId : itemIds) {
			visitor.enter(itemId, this);
			boolean stopped = false;
			if (visitor.shouldDescend(itemId, this)) {
				Collection<?> children = getChildren(itemId);
				if (children != null) {
					stopped = visitItems(visitor, children);
				}
			}
			visitor.leave(itemId, this);
			if (stopped || visitor.isStopped(itemId, this)) {
				return true;
			}
		}
		return false;
	}
	protected TreeUtils.SelectionNode getItemTree(Object context) {
	    return TreeUtils.buildItemTree(this, context);
	}
	protected void setItemTree(TreeUtils.SelectionNode root, Object context) {
		TreeUtils.expandPaths(this, root, context);
	}
	protected TreeUtils.SelectionNode getSelectionTree(Object context) {
		return TreeUtils.buildSelectionTree(this, context);
	}
	protected void setSelectionTree(TreeUtils.SelectionNode root, Object context) {
		TreeUtils.applySelection(this, root, context);
	}
    @Override
	public Object getItemName(Object itemId, Object context) {
    	return ((SampleRow) getItem(itemId)).getName();
	}
	@Override
	public boolean isCollapsed(Object itemId) {
		return !isExpanded(itemId);
	}
	@Override
	public void setCollapsed(Object itemId, boolean collapse) {
		if (collapse) {
			collapseItem(itemId);
		} else {
			expandItem(itemId);
		}
	}
}
