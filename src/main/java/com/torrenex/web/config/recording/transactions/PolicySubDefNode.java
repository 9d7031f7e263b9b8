/*
 * Wraps a policy specialization as a tree row under its owning definition. Pattern, discarding,
 * policy and modification state go to the specialization, while the transaction type comes from
 * the owning definition. The row never has children, so it is always a leaf.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.PolicySubDef;
import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.agent.config.transactions.TransactionPolicy;
import com.torrenex.agent.config.transactions.TransactionType;

/**
 * The row of a policy specialization, below its definition; its pattern, discarding and policy are
 * those of the specialization.
 */
public class PolicySubDefNode extends DefTreeNode {

	private final PolicySubDef policySubDef;
	/**
	 * The definition that owns the specialization; it is the parent row and supplies the
	 * transaction type.
	 */
	private final TransactionDef transactionDef;

	public PolicySubDefNode(PolicySubDef policySubDef, TransactionDef transactionDef) {
		this.policySubDef = policySubDef;
		this.transactionDef = transactionDef;
	}

	public PolicySubDef getPolicySubDef() {
		return policySubDef;
	}

	public TransactionDef getTransactionDef() {
		return transactionDef;
	}

	@Override
	public TransactionType getTransactionType() {
		return transactionDef.getTransactionType();
	}

	@Override
	public String getAutomaticName() {
		// The name pattern serves as the automatic name.
		return policySubDef.getNamePattern();
	}

	@Override
	public String getDisplayName() {
		return "Transactions named " + policySubDef.getNamePattern();
	}

	public String getNamePattern() {
		return policySubDef.getNamePattern();
	}

	public void setNamePattern(String namePattern) {
		policySubDef.setNamePattern(namePattern);
	}

	@Override
	public boolean isDiscard() {
		return policySubDef.isDiscard();
	}

	@Override
	public void setDiscard(boolean discard) {
		policySubDef.setDiscard(discard);
	}

	@Override
	public TransactionPolicy getPolicy() {
		return policySubDef.getPolicy();
	}

	@Override
	public boolean isPolicyActive() {
		return policySubDef.getPolicy().isActive();
	}

	@Override
	public boolean isModified() {
		// Counts as modified when either the specialization or its own policy is.
		return policySubDef.isModified() || policySubDef.getPolicy().isModified();
	}

	@Override
	public Object getParentItem() {
		return transactionDef;
	}

	@Override
	public boolean isParentOf(Object item) {
		// Always false, so no item is placed below this row.
		return false;
	}
}
