/*
 * Connects the cursor navigation to a time line detail panel supplied by createTimeLine. Both
 * getters cast the inherited detail panel to TransactionTimeLine. Each cursor update refreshes and
 * redraws the chart, but only when the panel exists and is visible.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.timeline.IntervalProvider;
import com.torrenex.web.views.data.common.timeline.TimeLineView;
import com.vaadin.ui.Component;

/**
 * Transaction data view base class that has a {@link TimeLineView} as its detail panel
 */
public abstract class TransactionDetailView extends TransactionDataView implements IntervalProvider {
	protected TransactionDetailView(String title, ViewEnvironment environment) {
		super(title, environment);
	}
	
	protected abstract TransactionTimeLine createTimeLine();
	
	@Override
	protected void updateCursor() {
		// super runs first so the navigation bar already shows the new cursor, since the time line
		// reads the bar's interval and now mode.
		super.updateCursor();
		TimeLineView timeLine = getTimeLine();
		if (timeLine != null && isDetailPanelVisible()) {
			timeLine.refreshChart();
			timeLine.redraw();
		}
	}
	
	protected TransactionTimeLine getTimeLine() {
		// The cast holds because createDetailPanel returns createTimeLine.
		return (TransactionTimeLine) super.getDetailPanel();
	}
	
	@Override
	protected Component getDetailPanel() {
		return getTimeLine();
	}

	@Override
	protected Component createDetailPanel() {
		return createTimeLine();
	}
}
