package com.torrenex.web.common.responsive;

/**
 * Below or at least at the breakpoint of a BreakpointObserver. Part 002 names it ScreenSize too.
 */
public enum SizeClass {
	SMALL,
	LARGE
}
