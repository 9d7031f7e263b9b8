package com.torrenex.web.common.table.tree;

import com.torrenex.web.common.filter.FilterBar;
import com.torrenex.web.common.filter.Filterable;

/**
 * A row tree with a filter bar: it shows the rows whose labels match the filter and their parents.
 * Subclasses call initialize when they are set up.
 */
@SuppressWarnings("serial")
public abstract class FilterableTree extends RowTree implements Filterable {

	private FilterBar filterBar;

	protected void initialize() {
		postConstruct();
		filterBar = new FilterBar(this);
		filterBar.getTextField().setId(getComponentId() + "filterTextField");
	}

	protected abstract String getComponentId();

	public SampleTable getTreeContext() {
		return getRowContainer();
	}

	public FilterBar getFilterBar() {
		return filterBar;
	}

	public void setRoot(RowCollection rows, boolean keepSelection) {
		setRows(rows, keepSelection);
	}

	@Override
	public void applyFilter() {
		getRowContainer().setFilter(new SimpleItemFilter(filterBar.getSelection()));
	}
}
