package com.torrenex.web.views;

/**
 * A tab of the view panel that is told when it is shown or hidden, under the name that the data
 * views use.
 */
public interface TabView extends TabVisibilityAware {
}
