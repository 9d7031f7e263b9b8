package com.torrenex.agent.policy.model;

/**
 * How a recorded transaction fared against its policy.
 */
public enum TransactionPolicyType {
	NORMAL(""),
	SLOW("[Slow] "),
	VERY_SLOW("[Very slow] "),
	ERROR("[Error] "),
	OVERDUE("[Overdue] ");

	private final String labelPrefix;

	TransactionPolicyType(String labelPrefix) {
		this.labelPrefix = labelPrefix;
	}

	/**
	 * The prefix of the name of a transaction of this type in a tree, "" for NORMAL.
	 */
	public String getLabelPrefix() {
		return labelPrefix;
	}
}
