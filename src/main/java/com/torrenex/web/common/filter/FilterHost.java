package com.torrenex.web.common.filter;

/**
 * What a filter component filters: it is told when the user changes the filter.
 */
public interface FilterHost {

	void filterChanged();
}
