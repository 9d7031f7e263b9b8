package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.snapshot.heap.HeapEntry;
import com.vaadin.data.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classes of a heap snapshot with the change of their instance counts and sizes since the
 * baseline snapshot; a class that the baseline doesn't have changed from zero, and a class that
 * only the baseline has is listed with no instances (its row id is negative, apart from the
 * snapshot's own ids).
 */
public class DiffHeapContainer extends SingleHeapContainer {

	public static final String COUNT_DIFF = "countDiff";
	public static final String SIZE_DIFF = "sizeDiff";

	public DiffHeapContainer(List<? extends HeapEntry> entries, List<? extends HeapEntry> baselineEntries) {
		super(entries);
		addContainerProperty(COUNT_DIFF, Long.class, null);
		addContainerProperty(SIZE_DIFF, Long.class, null);
		Map<String, HeapEntry> baseline = byClass(baselineEntries);
		Map<String, HeapEntry> current = byClass(entries);
		baseline.forEach((key, before) -> current.computeIfAbsent(key,
				absent -> addEntry(new HeapData.ClassEntry(before.getClassName(), -1 - before.getId(), 0, 0))));
		current.forEach((key, entry) -> {
			HeapEntry before = baseline.get(key);
			Item item = getItem(entry);
			item.getItemProperty(COUNT_DIFF).setValue(entry.getCount() - (before == null ? 0 : before.getCount()));
			item.getItemProperty(SIZE_DIFF).setValue(entry.getShallowSize() - (before == null ? 0 : before.getShallowSize()));
		});
	}

	/**
	 * The entries by class name. A name that is listed more than once (a class of several class
	 * loaders) is numbered, so its n-th entry meets the n-th one of the baseline.
	 */
	private static Map<String, HeapEntry> byClass(List<? extends HeapEntry> entries) {
		Map<String, HeapEntry> result = new HashMap<>();
		for (HeapEntry entry : entries) {
			String key = entry.getClassName();
			for (int i = 2; result.containsKey(key); i++) {
				key = entry.getClassName() + "#" + i;
			}
			result.put(key, entry);
		}
		return result;
	}
}
