/*
 * Holds grid rows that serve as their own item ids, with property types registered through
 * addProperty. setItems swaps in a new list but keeps each old row that equals a new one, so that
 * row keeps its identity and its property listeners; it then re-sorts and notifies.
 */
package com.torrenex.web.common.items.containers;

import com.torrenex.web.common.items.CopyableItem;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractInMemoryContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a grid, each row its own item id. New rows replace the old ones; an old row that
 * equals a new one stays and takes over the new one's values, so the grid keeps it.
 */
@SuppressWarnings("serial")
public class ItemContainer<T extends Item> extends AbstractInMemoryContainer<T, Object, T> implements Container.Sortable {

	private final Map<Object, Class<?>> propertyTypes = new LinkedHashMap<>();

	public ItemContainer(Class<T> itemType) {
	}

	public void addProperty(Object propertyId, Class<?> type) {
		propertyTypes.put(propertyId, type);
		fireContainerPropertySetChange();
	}

	public void setItems(List<T> items) {
		// The old rows are copied before the container is cleared, because they are looked up by
		// equals below.
		List<T> oldItems = new ArrayList<>(getAllItemIds());
		internalRemoveAllItems();
		for (T item : items) {
			int index = oldItems.indexOf(item);
			T row = item;
			// E.g. when an old and a new row are equal, the old object stays in the grid and
			// copyFrom takes over the new one's values; a row that is not a CopyableItem is
			// replaced.
			if (index >= 0 && item instanceof CopyableItem) {
				row = oldItems.get(index);
				((CopyableItem) row).copyFrom((CopyableItem) item);
			}
			internalAddItemAtEnd(row, row, false);
		}
		// Rows were appended in list order, so the current sort is applied again before listeners
		// hear of the change.
		doSort();
		fireItemSetChange();
	}

	@Override
	protected T getUnfilteredItem(Object itemId) {
		@SuppressWarnings("unchecked")
		T item = (T) itemId;
		return item;
	}

	@Override
	public Collection<?> getContainerPropertyIds() {
		return propertyTypes.keySet();
	}

	@Override
	public Property getContainerProperty(Object itemId, Object propertyId) {
		Item item = getItem(itemId);
		return item == null ? null : item.getItemProperty(propertyId);
	}

	@Override
	public Class<?> getType(Object propertyId) {
		return propertyTypes.get(propertyId);
	}

	@Override
	public void sort(Object[] propertyId, boolean[] ascending) {
		sortContainer(propertyId, ascending);
	}

	@Override
	public Collection<?> getSortableContainerPropertyIds() {
		return getSortablePropertyIds();
	}
}
