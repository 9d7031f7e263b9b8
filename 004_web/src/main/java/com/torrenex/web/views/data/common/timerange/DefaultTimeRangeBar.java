/*
 * Concrete stepped navigation bar that builds its controls right after the superclass stores the
 * data container.
 */
package com.torrenex.web.views.data.common.timerange;

import com.torrenex.data.base.TimeRangeInterval;

public class DefaultTimeRangeBar<I extends TimeRangeInterval> extends SteppedNavigationBar<I> {

	public DefaultTimeRangeBar(DataContainer<I> dataSources) {
		super(dataSources);
		buildLayout();
	}
}
