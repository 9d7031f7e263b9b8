package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * The policy of a business transaction definition: when its invocations count as slow, very slow
 * or failed. It is only applied while active.
 */
public class TransactionPolicy extends AbstractXmlBean {

	private boolean active;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = changed("active", this.active, active);
	}
}
