/*
 * Holds one compiled search term together with whether its hits include or exclude text; matching
 * ignores case unless match case is set.
 */
package com.torrenex.web.ui.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchPattern
{
	private Matcher matcher;
	private PatternMode mode;
	
	public SearchPattern(String p_pattern,boolean p_matchCase,PatternMode p_mode) {
		super();
		// A single Matcher is built once on empty input and reset on each call, so one instance
		// must not be used by concurrent callers.
		matcher=Pattern.compile(p_pattern,p_matchCase ? 0 : Pattern.CASE_INSENSITIVE).matcher("");
		mode=p_mode;
	}

	public Matcher getMatcher()
	{
		return matcher;
	}
	
	public boolean matches(String p_text) {
		// find() looks for the pattern anywhere in the text, so with case ignored, a is found in
		// "xAy".
		return matcher.reset(p_text).find();
	}

	public boolean isInclusive() {
		return mode.isIncluded();
	}
	
	@Override
	public String toString()
	{
		return mode+" "+matcher.pattern();
	}
}
