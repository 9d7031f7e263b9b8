package com.torrenex.data.dashboard;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.agent.config.transactions.TransactionType;

import java.io.Serializable;

/**
 * A business transaction in the dashboard range: its total time and its invocation counts by
 * policy outcome.
 */
public class DashboardTransaction implements Serializable {
	private String name;
	private TransactionType transactionType;
	private long time;
	private long normal;
	private long slow;
	private long verySlow;
	private long error;
	private long overdue;

	public DashboardTransaction() {
	}

	public DashboardTransaction(String name, TransactionType transactionType, long time, long normal, long slow, long verySlow, long error, long overdue) {
		this.name = name;
		this.transactionType = transactionType;
		this.time = time;
		this.normal = normal;
		this.slow = slow;
		this.verySlow = verySlow;
		this.error = error;
		this.overdue = overdue;
	}

	public String getName() {
		return name;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	/**
	 * The total time of all invocations in nanoseconds.
	 */
	public long getTime() {
		return time;
	}

	public long getNormal() {
		return normal;
	}

	public long getSlow() {
		return slow;
	}

	public long getVerySlow() {
		return verySlow;
	}

	public long getError() {
		return error;
	}

	public long getOverdue() {
		return overdue;
	}

	public long getTotalCount() {
		return normal + slow + verySlow + error + overdue;
	}

	public long getCount(PolicyEventType type) {
		switch (type) {
		case NORMAL:
			return normal;
		case SLOW:
			return slow;
		case VERY_SLOW:
			return verySlow;
		case ERROR:
			return error;
		case OVERDUE:
			return overdue;
		default:
			return 0;
		}
	}

	/**
	 * The total time divided by the count, 0 without invocations. With completedOnly, overdue
	 * invocations, which have not ended, are left out of the count.
	 */
	public long getAverageTime(boolean completedOnly) {
		long count = completedOnly ? getTotalCount() - overdue : getTotalCount();
		return count > 0 ? time / count : 0;
	}
}
