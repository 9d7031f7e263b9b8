package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * A policy specialization of a business transaction definition: a policy that applies to a part
 * of the definition's transactions instead of the definition's own policy.
 */
public class PolicySubDef extends AbstractXmlBean {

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
}
