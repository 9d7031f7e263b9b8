// Stand-in for the maker's holder of a running maximum.
package com.ejt.framework.util;

public class MaxHolder {
	private double max;

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}
}
