package com.torrenex.agent.config.transactions;

import com.torrenex.agent.policy.model.TransactionPolicyType;

/**
 * How a business transaction invocation came out against its policy. toString gives the caption.
 */
public enum PolicyEventType {
	NORMAL("Normal", "normal transactions"),
	SLOW("Slow", "slow transactions"),
	VERY_SLOW("Very slow", "very slow transactions"),
	ERROR("Error", "transactions with errors"),
	OVERDUE("Overdue", "overdue transactions");

	private final String caption;
	private final String transactionCountQualifier;

	PolicyEventType(String caption, String transactionCountQualifier) {
		this.caption = caption;
		this.transactionCountQualifier = transactionCountQualifier;
	}

	/**
	 * What a count of such invocations counts, e.g. "slow transactions".
	 */
	public String getTransactionCountQualifier() {
		return transactionCountQualifier;
	}

	@Override
	public String toString() {
		return caption;
	}

	/**
	 * The event type of transactions that a call tree marks with the given policy type.
	 */
	public static PolicyEventType getByTransactionTreeType(TransactionPolicyType policyType) {
		return policyType == null ? null : valueOf(policyType.name());
	}
}
