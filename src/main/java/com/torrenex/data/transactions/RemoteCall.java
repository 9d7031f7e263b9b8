package com.torrenex.data.transactions;

import java.io.Serializable;

/**
 * The calls of a VM's transactions into a remote transaction of another VM: an edge of the call
 * graph between the monitored VMs.
 */
public class RemoteCall implements Serializable {

	private final String callingVm;
	private final String calledVm;
	private final String transaction;
	private final long count;

	public RemoteCall(String callingVm, String calledVm, String transaction, long count) {
		this.callingVm = callingVm;
		this.calledVm = calledVm;
		this.transaction = transaction;
		this.count = count;
	}

	public String getCallingVm() {
		return callingVm;
	}

	public String getCalledVm() {
		return calledVm;
	}

	public String getTransaction() {
		return transaction;
	}

	public long getCount() {
		return count;
	}
}
