// Stand-in for the maker's attribute tree node: one attribute or one item of a composite value.
package com.jprofiler.mbean;

import javax.management.openmbean.OpenType;

public interface AttributeNode {
	String getName();

	Object getValue();

	/**
	 * @return null if the MBean gives no open type
	 */
	OpenType<?> getOpenType();
}
