/*
 * Lists the overdue transaction data in the shared transaction tree view; this subclass only
 * supplies the title, the key prefix that sets its keys apart from the other tree views, and the
 * data type to load.
 */
package com.torrenex.web.views.data.transactions;

import com.torrenex.data.transactions.TransactionDataType;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;

/**
 * The transactions that exceeded their overdue time in the period.
 */
@SuppressWarnings("serial")
public class OverdueTransactionsView extends TransactionTreeView {

	public OverdueTransactionsView(ViewEnvironment environment) {
		super("Overdue Transactions", environment);
		postConstruct();
	}

	@Override
	protected String getKeyPrefix() {
		return "overdue";
	}

	@Override
	protected TransactionDataType getTransactionDataType() {
		return TransactionDataType.OVERDUE;
	}
}
