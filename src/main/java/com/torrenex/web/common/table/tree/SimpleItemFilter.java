package com.torrenex.web.common.table.tree;

import com.torrenex.web.common.filter.FilterSelection;

/**
 * Accepts the rows whose label (without markup) the selection matches; a null selection accepts
 * all rows.
 */
public class SimpleItemFilter implements ItemFilter {

	private FilterSelection selection;

	public SimpleItemFilter(FilterSelection selection) {
		this.selection = selection;
	}

	@Override
	public boolean accepts(SampleRow row) {
		String label = row.getLabel();
		return selection == null || label != null && selection.matches(label.replaceAll("<[^>]*>", ""));
	}
}
