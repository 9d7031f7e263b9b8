package com.torrenex.shared.navigation;

/**
 * A step of a cursor through recorded data.
 */
public enum NavigationDirection {
	PREVIOUS(-1),
	CURRENT(0),
	NEXT(1);

	private final int offset;

	NavigationDirection(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}
}
