/*
 * Makes a top-level row for a transaction category; its parent is null and it claims every plain
 * definition of the same transaction type.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.agent.config.transactions.TransactionType;

/**
 * The row of a transaction type, below which its definitions are placed.
 */
public class TransactionTypeNode extends DefTreeNode {

	private final TransactionCategory category;

	public TransactionTypeNode(TransactionCategory category) {
		this.category = category;
	}

	@Override
	public TransactionType getTransactionType() {
		return category.getTransactionType();
	}

	@Override
	public String getDisplayName() {
		return category.toString();
	}

	@Override
	public Object getParentItem() {
		return null;
	}

	@Override
	public boolean isParentOf(Object item) {
		// Tree rows such as specialization rows are excluded, so they stay below their definitions
		// instead of the type row.
		return item instanceof TransactionDef && !(item instanceof DefTreeNode) && ((TransactionDef) item).getTransactionType() == getTransactionType();
	}
}
