package com.torrenex.web.common.selector;

/**
 * The kind of item that a selector creates or edits, e.g. a type of telemetry. Selectors with one
 * kind of item use none.
 */
public interface SelectorItem {

	/**
	 * What an item of this kind is, e.g. as the tooltip of the add menu.
	 */
	String getDescription();
}
