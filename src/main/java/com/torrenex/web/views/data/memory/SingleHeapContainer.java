/*
 * Puts heap entries into an indexed container. Each entry object itself is the item id, and its
 * class name, count and shallow size are copied into three properties.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.heap.HeapEntry;
import com.vaadin.data.Item;
import com.vaadin.data.util.IndexedContainer;

import java.util.List;

/**
 * The classes of a heap snapshot with their instance counts and sizes; the entries are the items.
 */
public class SingleHeapContainer extends IndexedContainer {

	public static final String CLASS_NAME = "className";
	public static final String COUNT = "count";
	public static final String SIZE = "size";

	public SingleHeapContainer(List<? extends HeapEntry> entries) {
		addContainerProperty(CLASS_NAME, String.class, null);
		addContainerProperty(COUNT, Long.class, null);
		addContainerProperty(SIZE, Long.class, null);
		for (HeapEntry entry : entries) {
			addEntry(entry);
		}
	}

	/**
	 * Returns the entry it added, so DiffHeapContainer can add a baseline-only class inside
	 * computeIfAbsent and keep that entry as the map value.
	 */
	protected HeapEntry addEntry(HeapEntry entry) {
		Item item = addItem(entry);
		item.getItemProperty(CLASS_NAME).setValue(entry.getClassName());
		item.getItemProperty(COUNT).setValue(entry.getCount());
		item.getItemProperty(SIZE).setValue(entry.getShallowSize());
		return entry;
	}
}
