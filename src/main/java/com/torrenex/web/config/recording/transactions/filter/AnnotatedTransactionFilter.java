package com.torrenex.web.config.recording.transactions.filter;

/**
 * The filter of the transactions of annotated methods.
 */
public class AnnotatedTransactionFilter extends TransactionFilter {

	@Override
	protected String getFilterCaption() {
		return "Class name pattern";
	}
}
