package com.torrenex.data.snapshot.heap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How the heap histogram is grouped. toString gives the caption.
 */
public enum HeapViewType {
	CLASSES("Classes"),
	PACKAGES("Packages");

	private final String caption;

	HeapViewType(String caption) {
		this.caption = caption;
	}

	/**
	 * The histogram as this view shows it: by class as recorded, or summed up by package (the
	 * class name up to its last dot, "<default>" for classes without a package).
	 */
	public HeapData getActualHeapData(HeapData heapData) {
		if (this == CLASSES) {
			return heapData;
		}
		Map<String, long[]> sums = new TreeMap<>();
		for (HeapEntry entry : heapData.getEntries()) {
			int dot = entry.getClassName().lastIndexOf('.');
			String packageName = dot < 0 ? "<default>" : entry.getClassName().substring(0, dot);
			long[] sum = sums.computeIfAbsent(packageName, name -> new long[2]);
			sum[0] += entry.getCount();
			sum[1] += entry.getShallowSize();
		}
		List<HeapData.ClassEntry> entries = new ArrayList<>();
		for (Map.Entry<String, long[]> sum : sums.entrySet()) {
			entries.add(new HeapData.ClassEntry(sum.getKey(), entries.size(), sum.getValue()[0], sum.getValue()[1]));
		}
		return new HeapData(entries);
	}

	@Override
	public String toString() {
		return caption;
	}
}
