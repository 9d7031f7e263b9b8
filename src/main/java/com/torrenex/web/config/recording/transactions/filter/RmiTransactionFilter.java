package com.torrenex.web.config.recording.transactions.filter;

/**
 * The filter of the transactions of incoming RMI calls.
 */
public class RmiTransactionFilter extends TransactionFilter {

	@Override
	protected String getFilterCaption() {
		return "Remote class name pattern";
	}
}
