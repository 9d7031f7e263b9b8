package com.torrenex.web.views;

/**
 * A tab of the view panel that is told when it is shown or hidden.
 */
public interface TabVisibilityAware {

	void tabVisibilityChanged(boolean visible);
}
