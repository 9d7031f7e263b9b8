/*
 * Heap grid for comparing two snapshots. It keeps the base grid's columns, draws the instance
 * count as a difference bar and adds count and size difference columns after them. It starts with
 * an empty comparison provider, which MemoryView replaces once both heaps are loaded.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.vaadin.DiffBarRenderer;
import com.torrenex.web.common.containers.ValueConverters;

import java.util.Collections;

@SuppressWarnings("serial")
public class ComparisonMemoryGrid extends MemoryGrid<DiffEntry> {
	public static final String ID = "comparisonMemoryGrid";

	public ComparisonMemoryGrid() {
		super(new ComparisonHeapProvider(Collections.emptyList(), Collections.emptyList()));
		setId(ID);
		
		this
			.addColumn((DiffEntry entry) -> entry.getDifferenceCount(), ValueConverters::diffLongValue)
			.setCaption("Count Difference")
			.setWidth(150);
		
		this
			.addColumn((DiffEntry entry) -> entry.getDifferenceSize(), ValueConverters::diffSize)
			.setCaption("Size Difference")
			.setWidth(150);
	}
	
	@Override
	protected Column<DiffEntry, ?> createCountColumn() {
		// Runs from the MemoryGrid constructor. The bar state is read through provider() only when
		// a cell is rendered, and by then the comparison provider is set.
		return this
			.addColumn((DiffEntry entry) -> provider().getDiffBarState(entry))
			.setRenderer(new DiffBarRenderer());
	}
	
	private ComparisonHeapProvider provider() {
		return (ComparisonHeapProvider)getDataProvider();
	}
}
