package com.torrenex.web.views;

/**
 * A tab of the view panel that is told when it is shown or hidden. The view panel calls it
 * TabVisibilityAware.
 */
public interface TabView {

	void tabVisibilityChanged(boolean visible);
}
