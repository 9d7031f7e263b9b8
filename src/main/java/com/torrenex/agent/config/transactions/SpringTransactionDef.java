/*
 * Definition whose transaction type is always Spring; everything else comes from TransactionDef.
 */
package com.torrenex.agent.config.transactions;

public class SpringTransactionDef extends TransactionDef {

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.SPRING;
	}
}
