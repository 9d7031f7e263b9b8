package com.torrenex.web.views.data.sample.items;

import com.torrenex.vaadin.HorizontalBar;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.views.data.sample.SampleTimeContainer;
import com.torrenex.web.views.widgets.ValueFormatter;

/**
 * A row of sampled data with the time spent in it: a method of a call tree, or a node for time
 * that was not sampled as methods. Its time bar is scaled to the largest time of the table, or to
 * the time of its scale row (e.g. the hot spot of a back trace).
 */
@SuppressWarnings("serial")
public class SampleItem extends SampleRow {

	private final String name;
	private final long time;
	private SampleItem scaleRow;

	public SampleItem(String name, long time) {
		this.name = name;
		this.time = time;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The time in milliseconds.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Scales the time bar of this row to the time of the given row.
	 */
	public void setScaleRow(SampleItem scaleRow) {
		this.scaleRow = scaleRow;
	}

	@Override
	public Object getProperty(Object propertyId) {
		if ("name".equals(propertyId)) {
			return TreeActions.withActions(name, false, this);
		}
		if ("time".equals(propertyId)) {
			HorizontalBarState bar = new HorizontalBarState();
			bar.label = ValueFormatter.formatDuration(time * 1000000L);
			long scale = scaleRow != null ? scaleRow.getTime() : getTable() instanceof SampleTimeContainer ? ((SampleTimeContainer) getTable()).getMaxTime() : 0;
			bar.fraction = scale > 0 ? (float) time / scale : 0;
			return HorizontalBar.encode(bar);
		}
		return null;
	}
}
