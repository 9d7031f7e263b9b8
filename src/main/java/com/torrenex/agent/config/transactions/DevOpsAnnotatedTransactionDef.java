package com.torrenex.agent.config.transactions;

/**
 * Transactions that developers define with the product's annotations, optionally restricted to
 * an annotation group.
 */
public class DevOpsAnnotatedTransactionDef extends TransactionDef {

	private String group = "";

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.DEVOPS;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = changed("group", this.group, group);
	}
}
