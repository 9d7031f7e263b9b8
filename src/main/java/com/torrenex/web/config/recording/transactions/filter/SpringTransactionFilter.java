package com.torrenex.web.config.recording.transactions.filter;

/**
 * The filter of the transactions of Spring service calls.
 */
public class SpringTransactionFilter extends TransactionFilter {

	@Override
	protected String getFilterCaption() {
		return "Service class name pattern";
	}
}
