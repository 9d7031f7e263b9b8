/*
 * Table of sampled methods with name and time columns. Each setItems call records the largest item
 * time, and the time column sorts numerically instead of by its string value.
 */
package com.torrenex.web.views.data.sample;

import com.google.common.primitives.Longs;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.sample.items.SampleItem;

public class SampleTimeContainer extends SampleTable {
	private long maxTime;

	public SampleTimeContainer() {
		initialize();
	}

	@Override
	protected void addColumns() {
		addColumn("name", String.class, false);
		addColumn("time", String.class);
	}

	@Override
	public void setItems(RowCollection items) {
		// Reset first, so an empty collection gives a maximum of 0; times 5, 12 and 7 leave 12.
		// Every row must be a SampleItem or the cast fails.
		maxTime = 0;
		for (SampleRow sampledMethod : items) {
			SampleItem item = (SampleItem) sampledMethod;
			maxTime = Math.max(maxTime, item.getTime());
		}
		super.setItems(items);
	}

	public long getMaxTime() {
		return maxTime;
	}

	@Override
	protected int compareRows(Object propertyId, boolean ascending, SampleRow o1, SampleRow o2) {
		SampleItem item1 = (SampleItem) o1;
		SampleItem item2 = (SampleItem) o2;
		if (propertyId.equals("time")) {
			return compareTimes(item1, item2, ascending);
		}
		return super.compareRows(propertyId, ascending, o1, o2);
	}

	/**
	 * Descending order just swaps the arguments: times 3 and 8 give a negative result ascending
	 * and a positive one descending.
	 */
	private int compareTimes(SampleItem item1, SampleItem item2, boolean ascending) {
		long time1 = item1.getTime();
		long time2 = item2.getTime();
		if (ascending) {
			return Longs.compare(time1, time2);
		}
		return Longs.compare(time2, time1);
	}

}
