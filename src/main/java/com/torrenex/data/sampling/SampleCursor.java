package com.torrenex.data.sampling;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.vmdata.VM;

import java.io.Serializable;

/**
 * A position among the method samples of a transaction in a VM: the sample recorded at the time,
 * optionally restricted to invocations of a policy outcome.
 */
public class SampleCursor implements Serializable {
	private VM vm;
	private TransactionInfo transaction;
	private PolicyEventType policyEventType;
	private long time;
	private boolean dataAvailable;

	public SampleCursor() {
	}

	public SampleCursor(VM vm, TransactionInfo transaction, PolicyEventType policyEventType, long time, boolean dataAvailable) {
		this.vm = vm;
		this.transaction = transaction;
		this.policyEventType = policyEventType;
		this.time = time;
		this.dataAvailable = dataAvailable;
	}

	public VM getVm() {
		return vm;
	}

	public TransactionInfo getTransaction() {
		return transaction;
	}

	public PolicyEventType getPolicyEventType() {
		return policyEventType;
	}

	public long getTime() {
		return time;
	}

	public boolean isDataAvailable() {
		return dataAvailable;
	}
}
