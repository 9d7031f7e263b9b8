package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.heap.HeapEntry;
import com.vaadin.data.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classes of a heap snapshot with the change of their instance counts and sizes since the
 * baseline snapshot; a class that the baseline doesn't have changed from zero.
 */
public class DiffHeapContainer extends SingleHeapContainer {

	public static final String COUNT_DIFF = "countDiff";
	public static final String SIZE_DIFF = "sizeDiff";

	public DiffHeapContainer(List<? extends HeapEntry> entries, List<? extends HeapEntry> baselineEntries) {
		super(entries);
		addContainerProperty(COUNT_DIFF, Long.class, null);
		addContainerProperty(SIZE_DIFF, Long.class, null);
		Map<String, HeapEntry> baseline = new HashMap<>();
		for (HeapEntry entry : baselineEntries) {
			baseline.put(entry.getClassName(), entry);
		}
		for (HeapEntry entry : entries) {
			HeapEntry before = baseline.get(entry.getClassName());
			Item item = getItem(entry);
			item.getItemProperty(COUNT_DIFF).setValue(entry.getCount() - (before == null ? 0 : before.getCount()));
			item.getItemProperty(SIZE_DIFF).setValue(entry.getShallowSize() - (before == null ? 0 : before.getShallowSize()));
		}
	}
}
