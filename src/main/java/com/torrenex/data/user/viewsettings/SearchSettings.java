/*
 * Holds the case and regex options of a search bar; both default to false.
 */
package com.torrenex.data.user.viewsettings;

import java.io.Serializable;

/**
 * The options of a search bar.
 */
public class SearchSettings implements Serializable {

	private boolean matchCase;
	private boolean regex;

	public boolean isMatchCase() {
		return matchCase;
	}

	/**
	 * Null counts as false through Boolean.TRUE.equals, so a missing value never fails on
	 * unboxing.
	 */
	public void setMatchCase(Boolean matchCase) {
		this.matchCase = Boolean.TRUE.equals(matchCase);
	}

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(Boolean regex) {
		this.regex = Boolean.TRUE.equals(regex);
	}
}
