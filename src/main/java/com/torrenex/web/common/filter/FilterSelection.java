package com.torrenex.web.common.filter;

import java.io.Serializable;

/**
 * The text that a filter component holds: a text matches if it contains it, ignoring case.
 */
public class FilterSelection implements Serializable {

	private final String text;

	public FilterSelection(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public boolean matches(String value) {
		return value.toLowerCase().contains(text.toLowerCase());
	}
}
