/*
 * Predicate that decides whether a single TreeNode satisfies some condition.
 */
package com.torrenex.web.table.tree;

public interface NodeFilter
{
	public boolean matches(TreeNode p_node);
}
