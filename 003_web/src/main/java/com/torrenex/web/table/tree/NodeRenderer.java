/*
 * Appends its own rendering to the end of a caller-supplied StringBuilder.
 */
package com.torrenex.web.table.tree;

public interface NodeRenderer
{
	public void appendTo(StringBuilder buffer);
}
