package com.torrenex.data.snapshot.heap;

/**
 * One row of a heap histogram: a class (or package) with its instance count and shallow size.
 */
public interface HeapEntry extends Comparable<HeapEntry> {
	String getClassName();

	int getId();

	long getCount();

	long getShallowSize();
}
