package com.torrenex.data.snapshot.heap;

/**
 * The value of a heap entry that a user picked for details.
 */
public enum HeapValueType {
	COUNT,
	SHALLOW_SIZE
}
