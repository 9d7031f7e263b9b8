package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * The policy of a business transaction definition: when its invocations count as slow, very slow
 * or failed. It is only applied while active.
 */
public class TransactionPolicy extends AbstractXmlBean {

	private boolean active;
	private int slowTime = 1000;
	private int verySlowTime = 5000;
	private boolean failOnException = true;
	private boolean failOnErrorStatus = true;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = changed("active", this.active, active);
	}

	/**
	 * The time in milliseconds from which an invocation is slow.
	 */
	public int getSlowTime() {
		return slowTime;
	}

	public void setSlowTime(int slowTime) {
		this.slowTime = changed("slowTime", this.slowTime, slowTime);
	}

	public int getVerySlowTime() {
		return verySlowTime;
	}

	public void setVerySlowTime(int verySlowTime) {
		this.verySlowTime = changed("verySlowTime", this.verySlowTime, verySlowTime);
	}

	public boolean isFailOnException() {
		return failOnException;
	}

	public void setFailOnException(boolean failOnException) {
		this.failOnException = changed("failOnException", this.failOnException, failOnException);
	}

	/**
	 * Whether a web request with an error status (500 and above) fails.
	 */
	public boolean isFailOnErrorStatus() {
		return failOnErrorStatus;
	}

	public void setFailOnErrorStatus(boolean failOnErrorStatus) {
		this.failOnErrorStatus = changed("failOnErrorStatus", this.failOnErrorStatus, failOnErrorStatus);
	}
}
