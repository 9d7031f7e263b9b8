/*
 * Identifies a tree node by its transaction, its policy outcome and the identifier of its parent,
 * so the identity covers the node's whole path up to the top level. equals and hashCode both
 * recurse through the parent chain, so their cost grows with depth. The null parent at the top
 * level is accepted by Objects.equals and Objects.hash.
 */
package com.torrenex.data.transactions;

import com.torrenex.agent.policy.model.TransactionPolicyType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identifies a node of a transaction tree across periods: its transaction and policy outcome and
 * the identifier of its parent, null at the top level.
 */
public class TransactionTreeIdentifier implements Serializable {
	private TransactionTreeIdentifier parent;
	private TransactionInfo transactionInfo;
	private TransactionPolicyType policyType;

	public TransactionTreeIdentifier() {
	}

	public TransactionTreeIdentifier(TransactionTreeIdentifier parent, TransactionInfo transactionInfo, TransactionPolicyType policyType) {
		this.parent = parent;
		this.transactionInfo = transactionInfo;
		this.policyType = policyType;
	}

	public TransactionTreeIdentifier getParent() {
		return parent;
	}

	public TransactionInfo getTransactionInfo() {
		return transactionInfo;
	}

	public TransactionPolicyType getPolicyType() {
		return policyType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TransactionTreeIdentifier)) {
			return false;
		}
		TransactionTreeIdentifier other = (TransactionTreeIdentifier) o;
		// The cheap checks come first: the policy type by reference, then the transaction info.
		// The recursive parent comparison runs last, so a mismatch stops before walking up the
		// chain. For example, two nodes of the same transaction under different parents are not
		// equal.
		return policyType == other.policyType && Objects.equals(transactionInfo, other.transactionInfo) && Objects.equals(parent, other.parent);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal identifiers hash alike. The parent's
		// hashCode recurses up to the top level.
		return Objects.hash(parent, transactionInfo, policyType);
	}
}
