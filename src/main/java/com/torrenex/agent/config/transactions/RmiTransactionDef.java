/*
 * Definition whose transaction type is always RMI; everything else comes from TransactionDef.
 */
package com.torrenex.agent.config.transactions;

public class RmiTransactionDef extends TransactionDef {

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.RMI;
	}
}
