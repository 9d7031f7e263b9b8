/*
 * Transaction chooser for the sample view. It lists transactions in a
 * SampleTransactionChooserWindow and offers update(), so the navigation bar can show the model's
 * current transaction and policy type.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.web.views.data.common.transaction.TransactionChooser;
import com.torrenex.web.views.data.common.transaction.TransactionList;

public class TransactionChooserPanel extends TransactionChooser {

	public TransactionChooserPanel(SampleViewModel viewModel) {
		super(viewModel);
	}

	@Override
	protected TransactionList createTransactionList() {
		return new SampleTransactionChooserWindow(this);
	}

	public void update(TransactionInfo transaction, PolicyEventType policyType) {
		showTransaction(transaction, policyType);
	}
}
