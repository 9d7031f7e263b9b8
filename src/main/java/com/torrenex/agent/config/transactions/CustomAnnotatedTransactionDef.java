package com.torrenex.agent.config.transactions;

public class CustomAnnotatedTransactionDef extends TransactionDef {

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.ANNOTATED;
	}
}
