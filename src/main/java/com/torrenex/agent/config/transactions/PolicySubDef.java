package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * A policy specialization of a business transaction definition: for the transactions whose names
 * match its pattern, a policy that applies instead of the definition's own policy, or their
 * discarding.
 */
public class PolicySubDef extends AbstractXmlBean {

	private String namePattern = "*";
	private boolean discard;
	private TransactionPolicy policy = new TransactionPolicy();

	public PolicySubDef() {
	}

	/**
	 * A new specialization of the given definition, with an active policy.
	 */
	public PolicySubDef(TransactionDef specialized) {
		policy.setActive(true);
	}

	public TransactionPolicy getPolicy() {
		return policy;
	}

	public String getNamePattern() {
		return namePattern;
	}

	public void setNamePattern(String namePattern) {
		this.namePattern = changed("namePattern", this.namePattern, namePattern);
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = changed("discard", this.discard, discard);
	}
}
