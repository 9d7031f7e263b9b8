/*
 * Time line chart whose range follows the owning view's navigation bar: the extent comes from the
 * selected interval, and now mode mirrors the bar. The offered intervals are limited to the
 * transaction time line intervals. A parameter change realigns the chart interval with the bar.
 * Clicking a point selects the owner's time line interval in the bar and opens the window centered
 * on the clicked time. Start times are shifted back by half an interval so windows are centered on
 * points.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.web.views.data.common.timeline.IntervalProvider;
import com.torrenex.web.views.data.common.timeline.TimeLineView;
import com.vaadin.addon.charts.PointClickEvent;

import java.util.Collection;
import java.util.Date;

public abstract class TransactionTimeLine<T extends TransactionDataView & IntervalProvider> extends TimeLineView<T> {
	public TransactionTimeLine(T panel) {
		super(panel);
	}

	@Override
	protected String getTimeParameterName() {
		return "interval";
	}

	@Override
	protected void onParameterChanged(String parameter) {
		TransactionTreeInterval navigationBarInterval = getDataView().getNavigationBar().getSelectedInterval();
		// Realigning happens only when the bar interval's minimum time line interval is one this
		// chart offers and the owner's interval differs from the bar's. super.onParameterChanged
		// runs afterward in every case.
		TelemetryInterval timeLineInterval = navigationBarInterval.getMinimumTimeLineInterval();
		// realign the time line interval if it differs from the
		// interval selected in the navigation bar
		if (getIntervals().contains(timeLineInterval)) {
			TransactionTreeInterval currentTimeLineInterval = getOwner().getTransactionTreeTimeLineInterval();
			if (currentTimeLineInterval != navigationBarInterval) {
				setTimeLineInterval(timeLineInterval);
			}
		}
		super.onParameterChanged(parameter);
	}
	
	@Override
	protected boolean isNowMode() {
		return getDataView().getNavigationBar().isNowMode();
	}


	@Override
	protected long getTimeRangeExtent() {
		return getDataView().getNavigationBar().getSelectedInterval().getTimeExtent();
	}

	@Override
	public Collection<TelemetryInterval> getIntervals() {
		return TransactionTreeInterval.ALL_TIME_LINE_INTERVALS;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPointClick(Date xValue, PointClickEvent event) {
		TransactionTreeInterval interval = getOwner().getTransactionTreeTimeLineInterval();
		// Clicks do nothing while the owner has no time line interval.
		if (interval == null) {
			return;
		}
		// update current interval
		getDataView().getNavigationBar().selectInterval(interval);
		
		// Example: a ten-minute interval clicked at 10:30 gives a start of 10:25. A computed start
		// of 0 is handled by switching the bar to now.
		long start = getWindowStart(xValue, interval);
		if (start == 0) {
			getDataView().getNavigationBar().selectNow();
		}
		else {
			super.onPointClick(new Date(start), event);
		}
	}
	
	@Override
	protected long getStartTime() {
		TransactionTreeInterval interval = getOwner().getTransactionTreeTimeLineInterval();
		if (interval != null) {
			// Moves the start back by half an interval, matching getWindowStart, so each point
			// sits in the middle of its window.
			return super.getStartTime() - interval.getTimeExtent() / 2;
		}
		return super.getStartTime();
	}

	protected long getWindowStart(Date xValue, TransactionTreeInterval interval) {
		return xValue.getTime() - interval.getTimeExtent() / 2;
	}
}
