package com.torrenex.web.config.recording.transactions.filter;

/**
 * The filter of the transactions of EJB calls.
 */
public class EjbTransactionFilter extends TransactionFilter {

	@Override
	protected String getFilterCaption() {
		return "EJB class name pattern";
	}
}
