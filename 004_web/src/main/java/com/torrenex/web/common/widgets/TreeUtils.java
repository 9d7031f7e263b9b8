package com.torrenex.web.common.widgets;

import com.google.common.collect.Lists;
import com.vaadin.data.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Static helpers that capture a tree's expanded items and selection as trees of item names, and
 * reapply them by matching names rather than item ids.
 */
public class TreeUtils {
	private TreeUtils() {
		// static class
	}
	/**
	 * A visitor that enters and leaves tree nodes.
	 */
	public interface TreeVisitor {
		/**
		 * Called before the first root item is entered.
		 */
		void begin(Container.Hierarchical container);
		/**
		 * Called before the given item is entered.
		 */
		void enter(Object item, Container.Hierarchical container);
		/**
		 * Called after the given item and its visited children are done.
		 */
		void leave(Object item, Container.Hierarchical container);
		/**
		 * @return true to stop visiting, false to continue
		 */
		boolean isStopped(Object item, Container.Hierarchical container);
		/**
		 * Called when an item is entered, determining whether to continue
		 * with its children
		 * @return false if children should be skipped, true if they should be visited
		 */
		boolean shouldDescend(Object item, Container.Hierarchical container);
		/**
		 * Called after the last root item is left.
		 */
		void end(Container.Hierarchical container);
	}
	/**
	 * A visitor adapter that has all methods implemented as no-ops,
	 * and descends the whole tree.
	 */
	public static class TreeVisitorAdapter implements TreeVisitor {
		@Override
		public void begin(Container.Hierarchical container) {
		}
		@Override
		public void enter(Object item, Container.Hierarchical container) {
		}
		@Override
		public void leave(Object item, Container.Hierarchical container) {
		}
		@Override
		public boolean isStopped(Object item, Container.Hierarchical container) {
			return false;
		}
		@Override
		public boolean shouldDescend(Object item, Container.Hierarchical container) {
			return true;
		}
		@Override
		public void end(Container.Hierarchical container) {
		}
	}
	/**
	 * Every helper here pushes a name in enter and pops it in leave, so accept must pair each
	 * enter with exactly one leave and ask shouldDescend after enter.
	 */
	public interface TreeModel {
	    /**
	     * Visit all items under all root items.
	     * @param visitor may be null, in case no visitation takes place
	     */
	    void accept(TreeVisitor visitor);
	    /**
	     * @return name of the given item, used as a path element
	     */
	    Object getItemName(Object itemId, Object context);
	    /**
	     * @param itemId
	     * @return true if collapsed, false otherwise
	     */
	    boolean isCollapsed(Object itemId);
	    /**
	     * Collapses the item if collapse is true, expands it otherwise.
	     */
	    void setCollapsed(Object itemId, boolean collapse);
	    /**
	     * The selected value, or the selected collection if multiSelect is true
	     */
	    Object getValue();
	    /**
	     * Must return null for root items; pathsOf walks parents until it sees null.
	     */
	    Object getParent(Object itemId);
	    boolean isMultiSelect();
	    /**
	     * Receives a List of ids in multi-select mode, otherwise a single id or null.
	     */
	    void setValue(Object value);
	}
	/**
	 * A node of a tree of item names, holding expanded or selected paths.
	 */
	public static class SelectionNode {
		private Object id;
		/**
		 * Ids are unique among siblings because addChild reuses an equal child; children keep
		 * insertion order.
		 */
		private List<SelectionNode> children = Lists.newArrayList();
		public SelectionNode(Object id) {
			this.id = id;
		}
		/**
		 * Returns the existing child with an equal id, so adding the same path twice changes
		 * nothing.
		 */
		public SelectionNode addChild(Object id) {
			SelectionNode child = findChild(id);
			if (child == null) {
				child = new SelectionNode(id);
				children.add(child);
			}
			return child;
		}
		public SelectionNode findChild(Object id) {
			for (SelectionNode child : children) {
				// The searched id must not be null, as equals is called on it.
				if (id.equals(child.id)) {
					return child;
				}
			}
			return null;
		}
		public void addPath(Collection<Object> path) {
			SelectionNode last = this;
			for (Object id : path) {
				last = last.addChild(id);
			}
		}
		/** 
		 * A path is contained in a selection, if every path element exists in a SelectionNode tree,
		 * and there are more ids towards the tree leaves. 
		 */
		public boolean containsPath(Collection<Object> path) {
			SelectionNode last = this;
			for (Object id : path) {
				last = last.findChild(id);
				if (last == null) {
					return false;
				}
			}
			// True only if the path ends on an inner node, e.g. with [A, B] stored, [A] is
			// contained and [A, B] is not.
			return last.children.size() > 0;
		}
		/** 
		 * A contained path is a leaf path, if it reaches a leaf of this SelectionNode tree.
		 */
		public boolean isLeafPath(Collection<Object> path) {
			SelectionNode last = this;
			for (Object id : path) {
				last = last.findChild(id);
				if (last == null) {
					return false;
				}
			}
			// An empty path is a leaf path only when this node has no children.
			return last.children.size() == 0;
		}
		@Override
		public String toString() {
			return "id=" + id + ", " + children;
		}
	}
	/**
	 * A representation of the whole tree as a tree of names (paths of the tree). The returned SelectionNode root
	 * has no id, but all root elements of the tree is one of its children. A SelectionNode whose path from the root
	 * does not contain all levels of the real tree along that path, represents a collapsed item in the tree.
	 * The returned SelectionNode contains the names returned by getItemName.
	 */
    public static SelectionNode buildItemTree(final TreeModel model, final Object context) {
    	// Worked case: A is expanded and holds a leaf B and a collapsed C, so [A, B] and [A, C]
    	// are stored. A becomes an inner node and expandPaths expands it again; C stays a leaf and
    	// remains collapsed.
    	final SelectionNode root = new SelectionNode(null);
    	model.accept(new TreeVisitorAdapter() {
    		Stack<Object> path = new Stack<Object>();
    		@Override
			public void enter(Object itemId, Container.Hierarchical container) {
    			path.push(model.getItemName(itemId, context));
    			// Expanded inner items are left out, since their descendants' paths already imply
    			// them.
    			if (!container.hasChildren(itemId) || model.isCollapsed(itemId)) {
    				root.addPath(path);
    			}
    		}
    		@Override
			public boolean shouldDescend(Object itemId, Container.Hierarchical container) {
				// Children of a collapsed item are skipped, so their own expanded state is not
				// recorded.
				return !model.isCollapsed(itemId);
			}
    		@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				path.pop();
    		}
    	});
    	return root;
    }
    /**
     * Expands all paths in the given tree, so that a new tree built by buildItemTree would match
     * @param selection item name paths in a SelectionNode structure
     */
    public static void expandPaths(final TreeModel model, final SelectionNode selection, final Object storedItemName) {
    	// Only expands items; items that are expanded but absent from the selection are left as
    	// they are.
    	model.accept(new TreeVisitorAdapter() {
    		Stack<Object> path = new Stack<Object>();
			@Override
			public void enter(Object itemId, Container.Hierarchical container) {
				path.push(model.getItemName(itemId, storedItemName));
				// The item is expanded when its name path leads on to a deeper stored path.
				if (selection.containsPath(path)) {
					model.setCollapsed(itemId, false);
				}
			}
			@Override
			public boolean shouldDescend(Object itemId, Container.Hierarchical container) {
				// No need to enter if no expanded children
				return selection.containsPath(path);
			}
			@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				path.pop();
			}
		});
    }
    /**
     * A representation of the selection as a tree of names (paths of the tree). The returned root has no id, but
     * the paths of all selected items start among its children.
     */
    public static SelectionNode buildSelectionTree(final TreeModel model, final Object storedItemName) {
     	Object value = model.getValue();
    	if (model.isMultiSelect()) {
			@SuppressWarnings("unchecked")
			Collection<Object> ids = (Collection<Object>) value;
			return pathsOf(ids, model, storedItemName);
			
		} else if (value != null) {
    		return pathsOf(Collections.singleton(value), model, storedItemName);
		}
    	return new SelectionNode(null); // Nothing is selected
    }
    private static SelectionNode pathsOf(final Collection<Object> selectedIds, final TreeModel model, final Object storedItemName) {
    	final SelectionNode root = new SelectionNode(null);
    	for (Object selected : selectedIds) {
			// Example: C under B under A yields [C, B, A], which is reversed to [A, B, C].
			List<Object> path = new ArrayList<Object>();
			Object id = selected;
			while (true) {
				path.add(model.getItemName(id, storedItemName));
				Object parent = model.getParent(id);
				if (parent == null) {
					break;
				}
				id = parent;
			}
			Collections.reverse(path);
			root.addPath(path);
		}
    	return root;
    }
    /**
     * Selects the items whose name paths are leaf paths of the given selection.
     */
    public static void applySelection(final TreeModel model, final SelectionNode selection, final Object storedItemName) {
    	final List selectedIds = new ArrayList();
    	model.accept(new TreeVisitorAdapter() {
    		Stack<Object> path = new Stack<Object>();
			@Override
			public void enter(Object itemId, Container.Hierarchical container) {
				path.push(model.getItemName(itemId, storedItemName));
				// Only the ends of stored paths are selected, not the items on the way to them.
				if (selection.isLeafPath(path)) {
					selectedIds.add(itemId);
				}
			}
			@Override
			public boolean shouldDescend(Object itemId, Container.Hierarchical container) {
				// Subtrees with no stored path below them are not visited.
				return selection.containsPath(path);
			}
			@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				path.pop();
    		}
    	});
    	if (model.isMultiSelect()) {
			// In multi-select mode the list is set even when empty, so unmatched items end up
			// deselected.
			model.setValue(selectedIds);
			
		} else if (selectedIds.size() > 0) {
			model.setValue(selectedIds.get(0)); // Select first match, if many
			
		} else {
			model.setValue(null); // Nothing is selected
		}
	}
}
