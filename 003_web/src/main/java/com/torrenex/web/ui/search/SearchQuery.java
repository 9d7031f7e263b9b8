/*
 * Ordered list of search patterns in which the last pattern that matches a text decides whether
 * that text passes.
 */
package com.torrenex.web.ui.search;

import java.util.List;

public class SearchQuery
{
	private List<SearchPattern> patterns;

	public SearchQuery(List<SearchPattern> p_patterns) {
		patterns=p_patterns;
	}
	
	public List<SearchPattern> getPatterns() {
		return patterns;
	}

	public boolean matches(String p_lcSearchTerm)
	{
		// The default is the opposite of the first pattern's mode, and the list must not be empty.
		// Example: with [INCLUDE foo, EXCLUDE bar], baz gives false, food gives true, and foobar
		// gives false because bar matches last.
		boolean myResult=!patterns.get(0).isInclusive();
		for(SearchPattern pattern:patterns)
		{
			if(pattern.matches(p_lcSearchTerm))
			{
				myResult=pattern.isInclusive();
			}
		}
		return myResult;
	}
	
	@Override
	public String toString()
	{
		return patterns.toString();
	}
}
