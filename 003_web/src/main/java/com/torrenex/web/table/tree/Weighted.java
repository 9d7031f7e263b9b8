/*
 * Gives an ordering weight that TreeContainer's sorter compares before any property.
 */
package com.torrenex.web.table.tree;

public interface Weighted {

	int getWeight();

}
