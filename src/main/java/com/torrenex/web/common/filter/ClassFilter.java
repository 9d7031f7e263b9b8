package com.torrenex.web.common.filter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The filter bar of a class list: a class passes if its name contains the text, ignoring case.
 */
public class ClassFilter extends FilterBar {

	public static final String FILTER_ID = "classFilter";

	public ClassFilter(Filterable target) {
		super(target);
		getTextField().setId(FILTER_ID);
		getTextField().setInputPrompt("Filter classes");
	}

	/**
	 * The matcher to reset to each class name, null without a filter.
	 */
	public Matcher getMatcher() {
		FilterSelection selection = getSelection();
		return selection == null ? null : Pattern.compile(Pattern.quote(selection.getText()), Pattern.CASE_INSENSITIVE).matcher("");
	}
}
