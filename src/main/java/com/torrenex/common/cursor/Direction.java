package com.torrenex.common.cursor;

/**
 * Move a sample cursor to the previous or next sample.
 */
public enum Direction implements CursorMove {
	PREVIOUS,
	NEXT
}
