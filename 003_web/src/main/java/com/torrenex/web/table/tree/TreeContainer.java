/*
 * Presents a tree of TreeNode objects under a single RootNode as a Vaadin container that is
 * hierarchical, indexed, sortable and collapsible. Each item id is the TreeNode itself, and
 * getItem returns that same node. Subclasses build the tree and register property types in
 * populate. The index-based methods walk the tree through TreeNode's hidden-skipping visitors,
 * while next, previous, first and last follow sibling links. Sorting reorders the tree in place:
 * Weighted nodes are compared by weight first, then by the subclass's compareNodes, then by
 * natural property order and the tie-break properties.
 */
package com.torrenex.web.table.tree;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.primitives.Longs;
import com.vaadin.data.Collapsible;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractContainer;
import com.vaadin.data.util.DefaultItemSorter;
import com.vaadin.data.util.ItemSorter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TreeContainer extends AbstractContainer implements Collapsible, Container.Hierarchical, Container.Indexed,
		Container.ItemSetChangeNotifier, Container.PropertySetChangeNotifier, Container.Sortable {

	/**
	 * An insertion-ordered map, so getContainerPropertyIds lists properties in the order
	 * addProperty registered them. Registering a name again replaces its type but keeps its first
	 * position.
	 */
	private Map<Object, Class> propertyTypes = Maps.newLinkedHashMap();

	/**
	 * Returned directly by getSortableContainerPropertyIds. Entries are added by addProperty and
	 * removed only by reload.
	 */
	private Set<Object> sortableProperties = Sets.newHashSet();

	private ItemSorter sorter = new TreeItemSorter();

	/**
	 * Replaced by setRootNode and by removeAllItems, so other code should fetch it again through
	 * getRootNode rather than keep a reference.
	 */
	private RootNode rootNode = new RootNode(this);

	/**
	 * nextId returns the current value and then increments it, so ids run 1, 2, 3 and so on.
	 * Neither reload nor removeAllItems resets the counter.
	 */
	private int idCounter = 1;

	protected TreeContainer() {

	}

	/**
	 * Only calls populate. Unlike reload, it neither clears the registered properties nor fires a
	 * property-set change.
	 */
	protected void refresh() {
		populate();
	}

	protected abstract void populate();

	public int nextId() {
		return idCounter++;
	}

	/**
	 * The clearing comes before populate so that populate registers the property set from scratch.
	 * The event fires afterwards, so listeners see the new set.
	 */
	public void reload() {
		propertyTypes.clear();
		sortableProperties.clear();
		populate();
		fireContainerPropertySetChange();
	}

	/**
	 * Listeners get the item-set change before the onRootChanged hook runs.
	 */
	public void setRootNode(RootNode rootNode) {
		this.rootNode = rootNode;
		fireItemSetChange();
		onRootChanged();
	}

	/**
	 * Empty hook that subclasses can override to react after the root has been replaced.
	 */
	public void onRootChanged() {

	}

	/**
	 * Overridden only to make the inherited method public, so code outside the container can
	 * trigger a refresh.
	 */
	@Override
	public void fireItemSetChange() {
		super.fireItemSetChange();
	}

	/**
	 * These listener overrides only make the inherited registration methods public, as the
	 * notifier interfaces require, and add no behaviour.
	 */
	@Override
	public void addPropertySetChangeListener(PropertySetChangeListener listener) {
		super.addPropertySetChangeListener(listener);
	}

	@Override
	public void removePropertySetChangeListener(PropertySetChangeListener listener) {
		super.removePropertySetChangeListener(listener);
	}

	@Override
	public void addListener(PropertySetChangeListener listener) {
		super.addListener(listener);
	}

	@Override
	public void removeListener(PropertySetChangeListener listener) {
		super.removeListener(listener);
	}

	@Override
	public void addItemSetChangeListener(ItemSetChangeListener listener) {
		super.addItemSetChangeListener(listener);
	}

	@Override
	public void removeItemSetChangeListener(ItemSetChangeListener listener) {
		super.removeItemSetChangeListener(listener);
	}

	@Override
	public void removeListener(ItemSetChangeListener listener) {
		super.removeListener(listener);
	}

	@Override
	public void addListener(ItemSetChangeListener listener) {
		super.addListener(listener);
	}

	/**
	 * Subclass hook for ordering by a property. A nonzero result decides the order, and 0 falls
	 * through to the natural comparison. The direction is passed in so the hook can apply it
	 * itself, for example through compareLongs or directionSign.
	 */
	protected int compareNodes(Object propertyId, boolean forward, TreeNode node1, TreeNode node2) {
		return 0;
	}

	/**
	 * Properties compared, always in the backward direction, when the primary comparison of two
	 * nodes returns 0.
	 */
	protected List<String> getTieBreakProperties() {
		return Collections.emptyList();
	}

	/**
	 * Gives 1 or -1 to multiply a forward comparison result by.
	 */
	protected int directionSign(boolean forward) {
		return forward ? 1 : -1;
	}

	/**
	 * Installs a new empty RootNode. The size is taken before the swap, so the change event fires
	 * only if the old tree counted at least one item. Always returns true.
	 */
	public boolean removeAllItems() {
		int size = size();
		rootNode = new RootNode(this);
		if (size != 0) {
			fireItemSetChange();
		}
		return true;
	}

	/**
	 * Only casts. An id that is not a TreeNode throws ClassCastException.
	 */
	public TreeNode asNode(Object itemId) {
		return (TreeNode) itemId;
	}

	private class TreeItemSorter extends DefaultItemSorter {

		@Override
		public int compare(Object o1, Object o2) {
			// Weight decides before any sort property. Only a result of 0 falls through to the
			// property-based comparison in DefaultItemSorter.
			int weights = compareWeights(o1, o2);
			if (weights != 0) {
				return weights;
			}
			return super.compare(o1, o2);
		}

		/**
		 * Weights 3 and 5 give -2, so the first node sorts before the second. If only the first
		 * node is Weighted, its own weight is returned: a weight of 4 places it after the other
		 * node, and a weight of 0 counts as a tie.
		 */
		private int compareWeights(Object o1, Object o2) {
			if ((o1 instanceof Weighted) && (o2 instanceof Weighted)) {
				return ((Weighted) o1).getWeight() - ((Weighted) o2).getWeight();
			}
			if (o1 instanceof Weighted) {
				return ((Weighted) o1).getWeight();
			}
			if (o2 instanceof Weighted) {
				return -((Weighted) o2).getWeight();
			}
			return 0;
		}

		@Override
		protected int compareProperty(Object propertyId, boolean isSortForwardDirection, Item item1, Item item2) {
			TreeNode node1 = (TreeNode) item1;
			TreeNode node2 = (TreeNode) item2;
			int node = compareNodes(propertyId, isSortForwardDirection, node1, node2);
			if (node != 0) {
				return node;
			} else if (Comparable.class.isAssignableFrom(propertyTypes.get(propertyId))) {
				int idx = super.compareProperty(propertyId, isSortForwardDirection, item1, item2);
				if (idx == 0) {
					for (String tie : getTieBreakProperties()) {
						// Tie-break properties are always compared backward, whatever direction
						// the primary sort uses. The first nonzero result decides.
						idx = super.compareProperty(tie, false, item1, item2);
						if (idx != 0) {
							return idx;
						}
					}
				}
				return idx;
			} else {
				return node;
			}
		}

	}

	/**
	 * The item id is the node, so a null id gives null rather than an exception.
	 */
	public Property getContainerProperty(Object itemId, Object propertyId) {
		TreeNode node = (TreeNode) itemId;
		if (node != null) {
			return node.getItemProperty(propertyId);
		}
		return null;
	}

	public Collection<?> getContainerPropertyIds() {
		return propertyTypes.keySet();
	}

	public Class<?> getType(Object propertyId) {
		return propertyTypes.get(propertyId);
	}

	/**
	 * Sets the sort properties with this container as the source, sorts the tree in place starting
	 * at the root, and then fires an item-set change so that views read the rows again.
	 */
	public void sort(Object[] propertyId, boolean[] ascending) {
		sorter.setSortProperties(this, propertyId, ascending);
		rootNode.sort(sorter);
		fireItemSetChange();
	}

	public Collection<?> getSortableContainerPropertyIds() {
		return sortableProperties;
	}

	/**
	 * Counts the nodes passed to visit before the one identical to itemId, so the third node
	 * visited gets index 2. If no node matches, the result is -1.
	 */
	public int indexOfId(final Object itemId) {
		Integer found = rootNode.findFirst(new TreeNode.GenericHiddenSkippingVisitor<Integer>() {

			int index;

			@Override
			public Integer visit(TreeNode node) {
				if (node == itemId) {
					return index;
				}
				index++;
				return null;
			}

		});
		return found == null ? -1 : found;
	}

	/**
	 * Returns the node that visit receives at the given position, or null when the position is
	 * past the last visited node.
	 */
	public Object getIdByIndex(final int position) {
		return rootNode.findFirst(new TreeNode.GenericHiddenSkippingVisitor<TreeNode>() {

			int index;

			@Override
			public TreeNode visit(TreeNode node) {
				if (position == index) {
					return node;
				}
				index++;
				return null;
			}

		});
	}

	/**
	 * Adds visited nodes from startIndex onward and stops the walk by returning true once
	 * numberOfItems are collected. With start 5 and count 3, indexes 5, 6 and 7 are added, and the
	 * walk stops at the next node. A count of 0 stops the walk at the first node.
	 */
	public List<?> getItemIds(final int startIndex, final int numberOfItems) {
		final List<Object> result = Lists.newArrayListWithCapacity(numberOfItems);
		rootNode.hasResult(new TreeNode.HiddenSkippingVisitor() {

			int index;

			@Override
			public void enter(TreeNode node) {
			}

			@Override
			public Boolean visit(TreeNode node) {
				if (result.size() == numberOfItems) {
					return true;
				}
				if (index >= startIndex) {
					result.add(node);
				}
				index++;
				return null;
			}

		});
		return result;
	}

	public Object addItemAt(int index) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Item addItemAt(int index, Object newItemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Follows sibling links, not the visitor order used by indexOfId and getIdByIndex.
	 */
	public Object nextItemId(Object itemId) {
		return ((TreeNode) itemId).getNextSibling();
	}

	public Object prevItemId(Object itemId) {
		return ((TreeNode) itemId).getPreviousSibling();
	}

	/**
	 * A result equal to the root itself counts as having no child and is returned as null.
	 * lastItemId does the same.
	 */
	public Object firstItemId() {
		TreeNode node = rootNode.getFirstChild();
		return node == rootNode ? null : node;
	}

	public Object lastItemId() {
		TreeNode node = rootNode.getLastChild();
		return node == rootNode ? null : node;
	}

	public boolean isFirstId(Object itemId) {
		return ((TreeNode) itemId).getPreviousSibling() == null;
	}

	public boolean isLastId(Object itemId) {
		return ((TreeNode) itemId).getNextSibling() == null;
	}

	public Object addItemAfter(Object previousItemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Item addItemAfter(Object previousItemId, Object newItemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Collects each node passed to enter, in walk order, into a new list on every call.
	 */
	public Collection<?> getItemIds() {
		final List<Object> items = Lists.newArrayList();
		rootNode.hasResult(new TreeNode.HiddenSkippingVisitor() {

			@Override
			public void enter(TreeNode node) {
				items.add(node);
			}

		});
		return items;
	}

	/**
	 * Counts the calls to enter. Because visit always returns null, the walk never stops early,
	 * and getResult supplies the count. This runs a full walk on each call.
	 */
	public int size() {
		return rootNode.findFirst(new TreeNode.GenericHiddenSkippingVisitor<Integer>() {

			int count;

			@Override
			public void enter(TreeNode node) {
				count++;
			}

			@Override
			public Integer visit(TreeNode node) {
				return null;
			}

			@Override
			public Integer getResult() {
				return count;
			}

		});
	}

	/**
	 * Matches by identity (==), not by equals. The walk stops at the first match.
	 */
	public boolean containsId(final Object itemId) {
		return rootNode.hasResult(new TreeNode.HiddenSkippingVisitor() {

			@Override
			public Boolean visit(TreeNode node) {
				if (node == itemId) {
					return true;
				}
				return null;
			}

		});
	}

	public Item addItem(Object itemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public Object addItem() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public boolean removeItem(Object itemId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public boolean addContainerProperty(Object propertyId, Class<?> type, Object defaultValue) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public boolean removeContainerProperty(Object propertyId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public void setCollapsed(Object itemId, boolean collapsed) {
		if (itemId != null) {
			((TreeNode) itemId).setVisible(collapsed);
		}
	}

	public boolean isCollapsed(Object itemId) {
		if (itemId == null) {
			return true;
		}
		return ((TreeNode) itemId).isVisible();
	}

	public Collection<?> getChildren(Object itemId) {
		return asNode(itemId).getChildren();
	}

	public Object getParent(Object itemId) {
		return asNode(itemId).getParent();
	}

	public Collection<?> rootItemIds() {
		return rootNode.getChildren();
	}

	public boolean setParent(Object itemId, Object newParentId) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Children count as allowed only for a node that already has at least one child.
	 */
	public boolean areChildrenAllowed(Object itemId) {
		return hasChildren(itemId);
	}

	public boolean setChildrenAllowed(Object itemId, boolean areChildrenAllowed) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public boolean isRoot(Object itemId) {
		return ((TreeNode) itemId).getParent() == null;
	}

	public boolean hasChildren(Object itemId) {
		return asNode(itemId).hasChildren();
	}

	/**
	 * Registers the property as sortable.
	 */
	protected void addProperty(String name, Class type) {
		addProperty(name, type, true);
	}

	/**
	 * A second registration of the same name with sortable set to false replaces the type but does
	 * not remove the earlier sortable mark.
	 */
	protected void addProperty(String name, Class type, boolean sortable) {
		propertyTypes.put(name, type);
		if (sortable) {
			sortableProperties.add(name);
		}
	}

	/**
	 * Comparing 3 with 7 gives a negative result in forward order and a positive one in reverse
	 * order.
	 */
	protected int compareLongs(long v1, long v2, boolean isSortForwardDirection) {
		if (isSortForwardDirection) {
			return Longs.compare(v1, v2);
		} else {
			return Longs.compare(v2, v1);
		}
	}

	public RootNode getRootNode() {
		return rootNode;
	}

	/**
	 * Uses the plain GenericNodeVisitor, not a hidden-skipping one, and returns the first node
	 * whose getDepth equals depth, or null if there is none.
	 */
	public TreeNode findNode(final int depth) {
		return rootNode.findFirst(new TreeNode.GenericNodeVisitor<TreeNode>() {

			@Override
			public TreeNode visit(TreeNode node) {
				if (node.getDepth() == depth) {
					return node;
				}
				return null;
			}

		});
	}

	/**
	 * Each node acts as its own item, so the item is the id cast to TreeNode.
	 */
	@Override
	public Item getItem(Object itemId) {
		return asNode(itemId);
	}

}
