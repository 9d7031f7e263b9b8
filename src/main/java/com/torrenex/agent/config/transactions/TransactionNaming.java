package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * How a business transaction definition names its transactions. While not active, the
 * transactions take the definition's name.
 */
public class TransactionNaming extends AbstractXmlBean {

	private boolean active;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = changed("active", this.active, active);
	}
}
