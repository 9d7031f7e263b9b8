package com.torrenex.data.transactions;

import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.agent.policy.model.TransactionPolicyType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of a recorded transaction tree: the invocations of a transaction with one policy outcome
 * within the parent node, with their total time and count, the remote call sites they used, and
 * the nested transactions.
 */
public class TransactionTree implements Serializable {
	private TransactionTreeIdentifier identifier;
	private String policyTypeString;
	private long time;
	private long count;
	private Set<String> callSites = new LinkedHashSet<>();
	private boolean executionSite;
	private List<TransactionTree> children = new ArrayList<>();

	public TransactionTree() {
	}

	public TransactionTree(TransactionTreeIdentifier parent, TransactionInfo transactionInfo, TransactionPolicyType policyType, long time, long count) {
		this.identifier = new TransactionTreeIdentifier(parent, transactionInfo, policyType);
		this.time = time;
		this.count = count;
	}

	public TransactionTreeIdentifier getIdentifier() {
		return identifier;
	}

	public TransactionInfo getTransactionInfo() {
		return identifier.getTransactionInfo();
	}

	public String getName() {
		return getTransactionInfo().getName();
	}

	public TransactionType getTransactionType() {
		return getTransactionInfo().getType();
	}

	public TransactionPolicyType getPolicyType() {
		return identifier.getPolicyType();
	}

	/**
	 * The detail of the policy outcome, e.g. the exception class of an ERROR node.
	 */
	public String getPolicyTypeString() {
		return policyTypeString;
	}

	public void setPolicyTypeString(String policyTypeString) {
		this.policyTypeString = policyTypeString;
	}

	/**
	 * The total time in milliseconds.
	 */
	public long getTime() {
		return time;
	}

	public long getCount() {
		return count;
	}

	/**
	 * The remote calls that these invocations made to other VMs.
	 */
	public Set<String> getCallSites() {
		return callSites;
	}

	/**
	 * True if these invocations were called from another VM.
	 */
	public boolean isExecutionSite() {
		return executionSite;
	}

	public void setExecutionSite(boolean executionSite) {
		this.executionSite = executionSite;
	}

	public List<TransactionTree> children() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

}
