package com.torrenex.data.transactions;

/**
 * The recorded transaction data that a cursor steps through.
 */
public enum TransactionDataType {
	TRANSACTIONS,
	OVERDUE,
	PROBES,
	/** Transactions in other VMs that a transaction called. */
	REMOTE_CALLS,
	/** Transactions in other VMs that called a transaction. */
	REMOTE_ORIGINS
}
