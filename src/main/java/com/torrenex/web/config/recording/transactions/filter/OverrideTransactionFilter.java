package com.torrenex.web.config.recording.transactions.filter;

/**
 * The filter of a policy specialization: the names of the transactions that it applies to.
 */
public class OverrideTransactionFilter extends TransactionFilter {

	@Override
	protected String getFilterCaption() {
		return "Transaction name pattern";
	}

	@Override
	protected String getFilterProperty() {
		return "namePattern";
	}

	@Override
	protected void addDescriptionField() {
	}
}
