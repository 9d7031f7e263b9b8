/*
 * Holds the rows of the threshold violation tree under two string properties, name and count.
 * After each update it recomputes the largest count among the root rows only, e.g. roots with 5,
 * 12 and 3 give 12, and rows use that value to size their count bars. Sorting on count compares
 * the numeric counts instead of the rendered bar text.
 */
package com.torrenex.web.views.data.threshold;

import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.threshold.tree.ThresholdItem;

public class ThresholdContainer extends SampleTable {
	private long maxCount;

	public ThresholdContainer() {
		initialize();
	}

	@Override
	protected void defineProperties() {
		addProperty("name", String.class);
		addProperty("count", String.class);
	}

	public long getMaxCount() {
		return maxCount;
	}
	
	@Override
	public void update() {
		super.update();
		maxCount = 0;
		for (Object id : rootItemIds()) {
			maxCount = Math.max(((ThresholdItem) id).getCount(), maxCount);
		}
	}

	@Override
	protected int compareRows(Object propertyId, boolean ascending, SampleRow item1, SampleRow item2) {
		ThresholdItem thresholdItem1 = (ThresholdItem) item1;
		ThresholdItem thresholdItem2 = (ThresholdItem) item2;
		if ("count".equals(propertyId))
			return compareValues(thresholdItem1.getCount(), thresholdItem2.getCount(), ascending);

		return super.compareRows(propertyId, ascending, item1, item2);
	}
}
