package com.torrenex.web.common.selector.treetable;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.table.BaseTableSelector;
import com.vaadin.data.Container;
import com.vaadin.data.util.HierarchicalContainer;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * a table selector with a tree structure
 */
public abstract class TreeTableSelector<T extends Bean,M extends SelectorItem> extends BaseTableSelector {
	protected abstract void refreshBean(T bean);
	protected void onBeanMoved(T bean) {
		
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void refreshAllBeans() {
		super.refreshAllBeans();
		// Iterates over a copy of the item ids so that refreshBean can change the table's items
		// without disturbing the loop.
		for (Object bean: new ArrayList<Object>(getTable().getItemIds()))
			refreshBean((T) bean);
	}
	
	protected TreeTableView<T> createTreeTable() {
		TreeTableView<T> tree = new TreeTableView<T>(this);
		configureTable(tree);
		return tree;
	}

	@Override
	protected void configureTable(Table table) {
		super.configureTable(table);
		// Hierarchical tables get sorting switched off unless a subclass overrides
		// isSortingAllowed to return true. Flat tables keep whatever the base class set.
		if (isHierarchical() && !isSortingAllowed())
			table.setSortEnabled(false);
	}
	
	protected boolean isSortingAllowed() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void removeBeanWithChildren(Bean bean) {
		// Children are removed depth-first before their parent. A leaf yields null children, which
		// ends the recursion.
		Collection<?> children = ((TreeTableView<?>)getContainer()).getChildren(bean);
		if (children != null) {
			// Copies the child ids because removing a child changes the container's child
			// collection.
			for (Object childId: new ArrayList<Object>(children)) {
				T child = (T) getBean(childId);
				removeBeanWithChildren(child);
			}
		}
		super.removeBeanWithChildren((T)bean);
	}
	
	@Override
	public void onBeanAdded(Bean bean, SelectorEvents.SelectionAction action) {
		super.onBeanAdded((T) bean,action);
		// A bean whose parent resolves to a bean is refreshed and its parent node is expanded. A
		// bean with no known parent is reported as moved instead.
		if (getBean(((TreeTableView<?>) getContainer()).getParent(bean)) != null) {
			refreshBean((T) bean);
			((TreeTableView<?>)getContainer()).setCollapsed(((TreeTableView<?>)getContainer()).getParent(bean), false);
		} else
			onBeanMoved((T) bean);
	}
	@Override
	public void onBeanUpdated(Bean bean) {
		super.onBeanUpdated((T) bean);
		refreshBean((T) bean);
	}
	
	protected void setBeanParent(T child, T parent) {
		@SuppressWarnings("unchecked")
		TreeTableView<T> tree = (TreeTableView<T>) getContainer();
		tree.setParent(child, parent);
		
		// Sibling ordering applies only when the child is orderable and the selector is ordered.
		if (isSiblingOrderable(child) && isOrdered()) {
			Collection<?> children = tree.getChildren(parent);
			if (children != null && children.size() > 0) {
				@SuppressWarnings("unchecked")
				TreeContainer<T> ds = (TreeContainer<T>)tree.getContainerDataSource();
				Object sibling = children.iterator().next();
				
				// place the child before the first existing sibling
				ds.moveAfterSibling(child, sibling);
				ds.moveAfterSibling(sibling, child);
			}
		}
	}
	
	 
	@SuppressWarnings("unchecked")
	@Override
	protected void onDrop(Bean source, Bean target, AbstractSelect.AbstractSelectTargetDetails dropTargetData) {
		HierarchicalContainer ds = (HierarchicalContainer) ((TreeTableView<?>)getContainer()).getContainerDataSource();
		T src = (T) source;
		T dst = (T) target;
		
		// Rejects the drop if the target is the source or lies anywhere below it.
		if (!isValidDropTarget(src, dst, ds)) return;
		
		VerticalDropLocation loc = dropTargetData.getDropLocation();
		
		loc = adjustDropLocation(loc,src,dst);
		
		// When drop-into is allowed, a TOP or BOTTOM drop on a node is redirected to the node's
		// first child. The source then becomes a sibling of that child, inside the node.
		if (isDropIntoAllowed(dst) && (loc == VerticalDropLocation.BOTTOM || loc == VerticalDropLocation.TOP)) {
			// insert as child
			List<T> children = ds.getChildren(dst) == null ? new ArrayList<T>() : Lists.newArrayList((Collection<T>) ds.getChildren(dst));
			// With no children there is no sibling to place against, so the drop becomes a plain
			// reparent onto the node.
			if (children.size() == 0) loc = VerticalDropLocation.MIDDLE; // an empty parent node, treat as over parent
			else dst = (T) getBean(children.get(0));
		}
		switch(loc) {
			case MIDDLE:
				ds.setParent(src,dst);
				break;
			case BOTTOM:
			case TOP:
				
				// TOP and BOTTOM make the source a sibling of the target under the same parent. A
				// null parent means the root level.
				T parent = (T) getBean(ds.getParent(dst));
				if (parent == null && !isRootAllowed()) {
					Notification.show("Cannot move a " + getItemName(false) + " to the root level");
					// Breaking here still runs onParentSet and onBeanMoved below, with the
					// source's parent unchanged.
					break;
				}
				ds.setParent(src, parent);
				if (loc == VerticalDropLocation.BOTTOM) {
					ds.moveAfterSibling(src,dst);
				} else {
					// move after the previous bro or, if we are the first, move to front
					T after = (T) getBean(ds.prevItemId(dst));
					if (after != null && ds.getParent(after) != parent) after = null;
					ds.moveAfterSibling(src,after);
				}
				
				break;
		}
		// Reads the parent back from the container so that hooks see the parent actually set.
		onParentSet(src, (T) getBean(ds.getParent(src)));
		onBeanMoved(src);
	}

	/**
	 * adjust drop location
	 * 
	 * Subclasses can override this to intercept an allow or disallow particular drop locations (or lead from one to the other)
	 */
	protected VerticalDropLocation adjustDropLocation(VerticalDropLocation loc,T src, T dst) {
		return loc;
	}
	/**
	 * @return true if the root of the hierarchy is allowed for this type
	 */
	protected boolean isRootAllowed() {
		return true;
	}
	
	protected void onParentSet(T src, T parent) {
		
	}
	
	/**
	 * if this method returns true, the selector can be dropped "into" a node, otherwise it
	 * is only dropped on top of it
	 */
	protected boolean isDropIntoAllowed(T dst) {
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private boolean isValidDropTarget(T src, T dst, HierarchicalContainer ds) {
		// Walks from the target up to the root and asks canMoveInto for each ancestor. This way a
		// node cannot be dropped into its own subtree.
		while (dst != null) {
			if (!canMoveInto(src, dst)) return false;
			dst = (T) getBean(ds.getParent(dst));
		}
		return true;
	}
	/**
	 * Called for the drop target and each of its ancestors. Overrides can add rules but should
	 * keep the identity check.
	 */
	protected boolean canMoveInto(T src, T dst) {
		if (src == dst) {
			Notification.show("Cannot move a " + getItemName(false) + " into itself");
			return false;
		}
		return true;
	}
	@Override
	public void addItemSetChangeListener2(Container.ItemSetChangeListener listener) {
		((TreeTableView<?>) getContainer()).addItemSetChangeListener(listener);
	}
	
	public Resource getItemIcon(Object itemId) {
		return null;
	}
	
	protected TreeTableSelector() {
		
	}
	
	@Override
	protected Component createContent() {
		return createTreeTable();
	}
}
