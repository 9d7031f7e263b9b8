package com.torrenex.web.views.data.common.timerange;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.web.views.export.ExportButton;

import java.util.Collection;

/**
 * The view behind a time range navigation bar: the intervals it offers and the data it loads for
 * the chosen range.
 */
public interface DataContainer<I extends TimeRangeInterval> {

	Collection<I> getIntervals();

	I getInitialInterval();

	/**
	 * The export of the shown data; null for none.
	 */
	ExportButton createExportHandler();

	void updateData();
}
