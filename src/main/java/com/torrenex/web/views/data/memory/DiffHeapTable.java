package com.torrenex.web.views.data.memory;

import com.vaadin.data.Container;

/**
 * The classes of a heap snapshot with the change since the baseline snapshot.
 */
public class DiffHeapTable extends HeapTable {

	@Override
	public void setContainerDataSource(Container newDataSource) {
		super.setContainerDataSource(newDataSource);
		if (!(newDataSource instanceof DiffHeapContainer)) {
			return;
		}
		setColumnHeader(DiffHeapContainer.COUNT_DIFF, "Count Difference");
		setColumnHeader(DiffHeapContainer.SIZE_DIFF, "Size Difference");
		setSortContainerPropertyId(DiffHeapContainer.SIZE_DIFF);
		sort();
	}
}
