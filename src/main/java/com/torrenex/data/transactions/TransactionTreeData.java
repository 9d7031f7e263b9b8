package com.torrenex.data.transactions;

/**
 * A transaction tree at a cursor position: a root without a transaction of its own whose
 * children are the top-level transactions, and how much of the period has data.
 */
public class TransactionTreeData extends TransactionData {
	private TransactionTree root = new TransactionTree();
	private TransactionPercentage percentage = new TransactionPercentage();

	public TransactionTreeData() {
	}

	public TransactionTreeData(TransactionCursor cursor, TransactionTree root, TransactionPercentage percentage) {
		super(cursor);
		this.root = root;
		this.percentage = percentage;
	}

	public TransactionTree getRoot() {
		return root;
	}

	public TransactionPercentage getPercentage() {
		return percentage;
	}
}
