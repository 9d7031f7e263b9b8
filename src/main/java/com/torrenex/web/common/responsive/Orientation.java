package com.torrenex.web.common.responsive;

/**
 * The direction in which a BreakpointObserver measures.
 */
public enum Orientation {
	HORIZONTAL
}
