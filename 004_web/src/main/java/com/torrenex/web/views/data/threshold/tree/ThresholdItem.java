/*
 * A row of the threshold violation tree that holds a display name and a violation count. Its count
 * cell is an encoded horizontal bar whose length is the count relative to the container's largest
 * root count. Group and VM rows derive from it, and copyFrom carries both fields over.
 */
package com.torrenex.web.views.data.threshold.tree;

import com.torrenex.vaadin.HorizontalBar;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.threshold.ThresholdContainer;
import com.vaadin.data.Container;

public class ThresholdItem extends SampleRow {

	public static final String NAME_PROPERTY = "name";
	public static final String COUNT_PROPERTY = "count";
	
	private String name;
	private long count;

	public ThresholdItem(String name, long count) {
		this.name = name;
		this.count = count;
	}

	public long getCount() {
		return count;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getValue(Object propertyId) {
		if (NAME_PROPERTY.equals(propertyId)) {
			return getName();
		}
		if (COUNT_PROPERTY.equals(propertyId))
			return buildCountBar();
		return super.getValue(propertyId);
	}

	private String buildCountBar() {
		// The divisor is at least 1, so an empty or all-zero table gives a fraction of 0 instead
		// of dividing by zero; e.g. count 3 with maxCount 12 gives a bar at 0.25 labelled 3.
		long maxCount = getContainer().getMaxCount();
		HorizontalBarState state = new HorizontalBarState();
		state.label = String.valueOf(count);
		state.fraction = 1f * count / Math.max(1, maxCount);
		return HorizontalBar.encode(state);
	}
	

	public ThresholdContainer getContainer() {
		return (ThresholdContainer) super.getSampleTable();
	}

	@Override
	public void copyFrom(CopyableItem node) {
		super.copyFrom(node);
		ThresholdItem node2 = (ThresholdItem) node;
		name = node2.name;
		count = node2.count;
	}
	
	@Override
	public SampleTable getSampleTable() {
		return getContainer();
	}

	@Override
	public Container getDataSource() {
		return getContainer();
	}
}
