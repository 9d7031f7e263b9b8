/*
 * Definition whose transaction type is always EJB; everything else comes from TransactionDef.
 */
package com.torrenex.agent.config.transactions;

public class EjbTransactionDef extends TransactionDef {

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.EJB;
	}
}
