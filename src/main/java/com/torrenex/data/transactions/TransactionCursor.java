package com.torrenex.data.transactions;

import com.torrenex.data.vmdata.VM;
import com.torrenex.shared.availability.Availability;

import java.io.Serializable;

/**
 * A position in the recorded transaction data of a VM: the period of the given interval that
 * starts at the start time. For remote calls and origins it also names the transaction node
 * whose remote partners are asked for.
 */
public class TransactionCursor implements Serializable {
	private VM vm;
	private TransactionTreeInterval interval;
	private TransactionDataType dataType;
	private long startTime;
	private boolean latest;
	private long gap;
	private Availability availability = Availability.AVAILABLE;
	private TransactionTreeIdentifier remoteTree;

	public TransactionCursor() {
	}

	public TransactionCursor(VM vm, TransactionTreeInterval interval, TransactionDataType dataType, long startTime) {
		this.vm = vm;
		this.interval = interval;
		this.dataType = dataType;
		this.startTime = startTime;
	}

	/**
	 * This cursor for the remote calls or origins of the given node.
	 */
	public TransactionCursor forRemote(TransactionDataType remoteType, TransactionTreeIdentifier tree) {
		TransactionCursor result = new TransactionCursor(vm, interval, remoteType, startTime);
		result.remoteTree = tree;
		result.latest = latest;
		result.availability = availability;
		return result;
	}

	public VM getVm() {
		return vm;
	}

	public TransactionTreeInterval getInterval() {
		return interval;
	}

	public TransactionDataType getDataType() {
		return dataType;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * True if no later period has data yet.
	 */
	public boolean isLatest() {
		return latest;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	/**
	 * The time without data that was skipped to reach this position, 0 if none.
	 */
	public long getGap() {
		return gap;
	}

	public void setGap(long gap) {
		this.gap = gap;
	}

	public Availability getAvailability() {
		return availability;
	}

	public void setAvailability(Availability availability) {
		this.availability = availability;
	}

	public TransactionTreeIdentifier getRemoteTree() {
		return remoteTree;
	}
}
