/*
 * Declares the comparison table's columns, placing a Long or Integer difference column after each
 * String value column, and disables time lines for these rows.
 */
package com.torrenex.web.views.data.common.transactiontree;

/**
* Sorter for {@link TransactionTreeComparisonTable}.
*
*/
@SuppressWarnings("serial")
public class ComparisonTransactionTreeSorter extends TransactionTreeActions {

	@Override
	protected void addColumns() {
		addColumn("name", String.class, false);
		addColumn("time", String.class);
		addColumn("diffTime", Long.class);
		addColumn("count", String.class);
		addColumn("diffCount", Integer.class);
		addColumn("averageTime", String.class);
		addColumn("diffAverageTime", Long.class);
	}

	@Override
	protected boolean isTimeLinesEnabled() {
		return false;
	}

}
