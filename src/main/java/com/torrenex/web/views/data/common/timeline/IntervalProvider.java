package com.torrenex.web.views.data.common.timeline;

import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.VM;

/**
 * The view that a time line belongs to: the range it shows and the interval of the points of the
 * time line.
 */
public interface IntervalProvider {

	/**
	 * The transaction tree interval whose periods are the points of the time line, null if none.
	 */
	TransactionTreeInterval getTransactionTreeTimeLineInterval();

	/**
	 * The end of the period that the view shows.
	 */
	long getCurrentEndTime();

	/**
	 * Shows the period that starts at the time.
	 */
	void switchTime(long startTime);

	VM getSelectedVm();
}
