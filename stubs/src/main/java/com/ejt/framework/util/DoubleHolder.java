// Stand-in for the maker's mutable double holder.
package com.ejt.framework.util;

public class DoubleHolder {
	private double value;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
