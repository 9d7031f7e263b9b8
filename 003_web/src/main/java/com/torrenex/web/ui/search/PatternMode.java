/*
 * Marks a search term as selecting the texts it matches (INCLUDE) or rejecting them (EXCLUDE).
 */
package com.torrenex.web.ui.search;

public enum PatternMode
{
	INCLUDE(true),
	EXCLUDE(false);

	private boolean included;
	
	private PatternMode(boolean p_included)
	{
		included=p_included;
	}
	
	public boolean isIncluded() {
		return included;
	}
}
