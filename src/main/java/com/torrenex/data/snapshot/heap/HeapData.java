/*
 * Stores a histogram as ClassEntry rows and hands them out as HeapEntry; HeapViewType builds
 * package rows with the same class, numbering them by position.
 */
package com.torrenex.data.snapshot.heap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The heap histogram of a snapshot.
 */
public class HeapData implements Serializable {
	private List<ClassEntry> entries = new ArrayList<>();

	public HeapData() {
	}

	public HeapData(List<ClassEntry> entries) {
		this.entries = entries;
	}

	/**
	 * Returns a fresh list each call, widening ClassEntry to HeapEntry; adding to it does not
	 * change this histogram.
	 */
	public List<HeapEntry> getEntries() {
		return new ArrayList<>(entries);
	}

	public static class ClassEntry implements HeapEntry, Serializable {
		private String className;
		private int id;
		private long count;
		private long shallowSize;

		public ClassEntry() {
		}

		public ClassEntry(String className, int id, long count, long shallowSize) {
			this.className = className;
			this.id = id;
			this.count = count;
			this.shallowSize = shallowSize;
		}

		@Override
		public String getClassName() {
			return className;
		}

		@Override
		public int getId() {
			return id;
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
		public int compareTo(HeapEntry other) {
			// Orders rows by name alone, so rows with equal names compare as 0 whatever their
			// counts.
			return className.compareTo(other.getClassName());
		}
	}
}
