/*
 * One row of a snapshot comparison: a class's count and shallow size, plus the count and size
 * differences against the base snapshot. All values are set only in the constructor, and no
 * setters exist.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.agent.util.CompareUtil;
import com.torrenex.data.snapshot.heap.HeapEntry;

import org.jetbrains.annotations.NotNull;

public class DiffEntry implements HeapEntry {
	private final String className;
	private int id;
	
	private final long count;
	private final long shallowSize;
	
	private long differenceCount;
	private long differenceSize;

	public DiffEntry(String className, int id, long count, long shallowSize, long differenceCount, long differenceSize) {
		super();
		this.className = className;
		this.id = id;
		this.count = count;
		this.shallowSize = shallowSize;
		this.differenceCount = differenceCount;
		this.differenceSize = differenceSize;
	}

	public long getDifferenceCount() {
		return differenceCount;
	}
	
	public long getDifferenceSize() {
		return differenceSize;
	}

	@Override
	public String getClassName() {
		return className;
	}
	
	@Override
	public long getCount() {
		return count;
	}

	@Override
	public long getShallowSize() {
		return shallowSize;
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public int compareTo(@NotNull HeapEntry other) {
		// Ordering uses the class name only, so two entries for the same class compare as equal
		// whatever their counts or differences.
		return CompareUtil.compare(className, other.getClassName());
	}
}
