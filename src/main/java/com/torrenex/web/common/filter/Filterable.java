package com.torrenex.web.common.filter;

/**
 * A view that a filter bar tells when its filter has changed.
 */
public interface Filterable {

	void applyFilter();
}
