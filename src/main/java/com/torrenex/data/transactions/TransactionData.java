package com.torrenex.data.transactions;

import java.io.Serializable;

/**
 * Recorded transaction data at a cursor position.
 */
public class TransactionData implements Serializable {
	private TransactionCursor cursor;

	public TransactionData() {
	}

	public TransactionData(TransactionCursor cursor) {
		this.cursor = cursor;
	}

	public TransactionCursor getCursor() {
		return cursor;
	}

	/**
	 * The cursor for the transactions in other VMs that the given node called in this period.
	 */
	public TransactionCursor getRemoteCallTransactionCursor(TransactionTree tree) {
		return cursor.forRemote(TransactionDataType.REMOTE_CALLS, tree.getIdentifier());
	}

	/**
	 * The cursor for the transactions in other VMs that called the given node in this period.
	 */
	public TransactionCursor getOriginTransactionCursor(TransactionTree tree) {
		return cursor.forRemote(TransactionDataType.REMOTE_ORIGINS, tree.getIdentifier());
	}
}
