/*
 * Makes a transaction definition match web requests.
 */
package com.torrenex.agent.config.transactions;

public class WebTransactionDef extends TransactionDef {

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.WEB;
	}
}
