package com.torrenex.data.transactions;

import java.io.Serializable;

/**
 * How much of a period has recorded data, as the lowest and highest percentage over the VMs.
 */
public class TransactionPercentage implements Serializable {
	private int minIntervalPercentage = 100;
	private int maxIntervalPercentage = 100;

	public TransactionPercentage() {
	}

	public TransactionPercentage(int minIntervalPercentage, int maxIntervalPercentage) {
		this.minIntervalPercentage = minIntervalPercentage;
		this.maxIntervalPercentage = maxIntervalPercentage;
	}

	public int getMinIntervalPercentage() {
		return minIntervalPercentage;
	}

	public int getMaxIntervalPercentage() {
		return maxIntervalPercentage;
	}
}
