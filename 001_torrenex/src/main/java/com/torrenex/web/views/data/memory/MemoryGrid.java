/*
 * Read-only tree grid over heap entries with class name, instance count and shallow size columns,
 * sorted by count in descending order at start. Cell values come from the HeapDataProvider, which
 * also receives the client actions forwarded by handleClientAction. Subclasses may replace the
 * count column through createCountColumn.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.heap.HeapEntry;
import com.torrenex.vaadin.CustomTreeGrid;
import com.torrenex.vaadin.HorizontalBarRenderer;
import com.torrenex.web.common.LayoutConstants;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.renderers.HtmlRenderer;

@SuppressWarnings("serial")
public class MemoryGrid<T extends HeapEntry> extends CustomTreeGrid<T>{

	protected MemoryGrid(HeapDataProvider<T> dataProvider) {
		setDataProvider(dataProvider);
		setSizeFull();
		setReadOnly(true);
		
		addColumn((T entry) -> entry.getClassName())
			.setCaption("Class Name")
			.setWidth(300);
		
		// An overridable call from the constructor, so overrides must not rely on their own
		// fields, which are not yet set at this point.
		Column<T, ?> countColumn = createCountColumn();
		countColumn.setCaption("Instance Count");
		
		this
			.addColumn((T entry) -> provider().formatShallowSize(entry))
			.setComparator((entry1, entry2) -> Long.compare(entry1.getShallowSize(), entry2.getShallowSize()))
			.setCaption("Shallow Size")
			.setWidth(150)
			.setRenderer(new HtmlRenderer());
		
		LayoutConstants.configureGrid(this);		
		sort(countColumn, SortDirection.DESCENDING);
	}

	protected Column<T, ?> createCountColumn() {
		return this
				.addColumn((T entry) -> provider().getBarState(entry))
				.setRenderer(new HorizontalBarRenderer());
	}
	
	private HeapDataProvider<T> provider() {
		// Unchecked cast: any provider set later on this grid must be a HeapDataProvider.
		return (HeapDataProvider<T>)getDataProvider();
	}

	public void handleClientAction(String id, int row, MemoryView memoryView) {
		provider().handleClientAction(id, row, memoryView);
	}
}
