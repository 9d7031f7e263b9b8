package com.torrenex.web.common.selector.treetable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.SelectorTable;
import com.torrenex.web.common.selector.TreeContainer;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.data.util.ContainerHierarchicalWrapper;
import com.vaadin.data.util.ItemSorter;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.ContextMenuClickListener;
import com.vaadin.ui.ContextMenuContainer;
import com.vaadin.server.Resource;
import com.vaadin.ui.HtmlTreeTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * The tree table of a selector whose items are beans: the selector gives the text of the cells and
 * the icons of the rows.
 */
public class TreeTableView<T extends Bean> extends HtmlTreeTable implements SelectorTable<T>, ContextMenuContainer {

	/**
	 * The text of a cell, or null for the default text.
	 */
	public interface CellSource extends Serializable {
		String getCellValue(Object itemId, Object propertyId, Property<?> property);
	}

	private CellSource cellSource;
	private Function<Object, Resource> iconSource;
	private Comparator<Object> order;

	public void setCellSource(CellSource cellSource) {
		this.cellSource = cellSource;
	}

	public void setIconSource(Function<Object, Resource> iconSource) {
		this.iconSource = iconSource;
	}

	/**
	 * The order in which sort() places the children of each node.
	 */
	public void setOrder(Comparator<Object> order) {
		this.order = order;
	}

	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
		String value = cellSource == null ? null : cellSource.getCellValue(rowId, colId, property);
		return value != null ? value : super.formatPropertyValue(rowId, colId, property);
	}

	@Override
	public Resource getItemIcon(Object itemId) {
		Resource icon = iconSource == null ? null : iconSource.apply(itemId);
		return icon != null ? icon : super.getItemIcon(itemId);
	}

	/**
	 * The first row is the first top item. (Vaadin's ordering wrapper of a container that keeps no
	 * hierarchy keeps its last item after all items are removed, and gives that as the first.)
	 */
	@Override
	public Object firstItemId() {
		return rootItemIds().stream().findFirst().orElse(null);
	}

	public void initTreeTable() {
		setSelectable(true);
		setImmediate(true);
		setSizeFull();
	}

	public void refreshTree() {
		refreshRowCache();
	}

	public void addNode(Object itemId) {
		addItem(itemId);
	}

	public void expandAll() {
		for (Object itemId : new ArrayList<>(beans.getItemIds())) {
			setCollapsed(itemId, false);
		}
	}

	/**
	 * Orders the children of each node by the order that was set, or sorts the table by its sort
	 * column.
	 */
	@Override
	public void sort() {
		if (order == null) {
			super.sort();
			return;
		}
		sortBy(order);
	}

	/**
	 * Orders the items of the container, which the rows and the children of each node follow.
	 */
	private void sortBy(Comparator<Object> comparator) {
		beans.setItemSorter(new ItemSorter() {
			@Override
			public void setSortProperties(Container.Sortable container, Object[] propertyId, boolean[] ascending) {
			}

			@Override
			public int compare(Object item1, Object item2) {
				return comparator.compare(item1, item2);
			}
		});
		beans.sort(new Object[0], new boolean[0]);
	}

	/**
	 * The item and the items below it.
	 */
	public List<Object> getSubtree(Object itemId) {
		List<Object> items = new ArrayList<>();
		items.add(itemId);
		Collection<?> children = getChildren(itemId);
		if (children != null) {
			for (Object child : new ArrayList<>(children)) {
				items.addAll(getSubtree(child));
			}
		}
		return items;
	}

	/**
	 * Shows the items in the given order, each below the item that the function gives, or at the
	 * top for null.
	 */
	public void rebuild(List<T> items, Function<T, T> parentOf) {
		for (T item : items) {
			T parent = parentOf.apply(item);
			if (parent != null) {
				setChildrenAllowed(parent, true);
			}
			setParent(item, parent);
		}
		sortBy(Comparator.comparingInt(items::indexOf));
		for (T item : items) {
			setChildrenAllowed(item, hasChildren(item));
		}
		expandAll();
	}

	private TreeContainer<T> beans;

	@Override
	public void setDataSource(TreeContainer<T> container) {
		beans = container;
		// a row shows the expand arrow only where it has children
		setContainerDataSource(new ContainerHierarchicalWrapper(container) {
			@Override
			public boolean areChildrenAllowed(Object itemId) {
				return super.areChildrenAllowed(itemId) && hasChildren(itemId);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<T> getSelection() {
		Object value = getValue();
		if (value instanceof Collection) {
			return new LinkedHashSet<>((Collection<T>) value);
		}
		return value == null ? Collections.emptySet() : Collections.singleton((T) value);
	}

	@Override
	public void setSelection(T bean) {
		setValue(isMultiSelect() ? Collections.singleton(bean) : bean);
	}

	@Override
	public void removeBean(T bean) {
		removeItem(bean);
	}

	@Override
	public void addBean(T bean) {
		addItem(bean);
	}

	@Override
	public void insertBeanFirst(T bean) {
		beans.addItemAt(0, bean);
	}

	@Override
	public void restoreSortSettings() {
	}

	@Override
	public void saveSortSettings() {
	}

	@Override
	public void addContextMenuClickListener(ContextMenuClickListener listener) {
		addItemClickListener((ItemClickEvent.ItemClickListener & Serializable) event -> {
			if (event.getButton() == MouseEventDetails.MouseButton.RIGHT) {
				listener.contextMenuClicked(event);
			}
		});
	}

	/**
	 * Stops updating the rendered rows while the container changes; resumeRefreshing updates them.
	 */
	public boolean pauseRefreshing() {
		return disableContentRefreshing();
	}

	public void resumeRefreshing(boolean refreshing) {
		enableContentRefreshing(refreshing);
	}
}
