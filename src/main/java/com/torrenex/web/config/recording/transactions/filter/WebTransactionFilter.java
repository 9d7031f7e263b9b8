package com.torrenex.web.config.recording.transactions.filter;

/**
 * The filter of the transactions of web requests.
 */
public class WebTransactionFilter extends TransactionFilter {

	@Override
	protected String getFilterCaption() {
		return "URL pattern";
	}
}
