package com.torrenex.web.common.events;

/**
 * The form of a wizard page, as its page asks it: onClear when the page is shown, whether the
 * page is left out (supportsPolicies), whether it decides which pages follow (supportsNaming), and
 * the key of the page (getDefaultName).
 */
public interface SelectorListener {

	void onClear();

	boolean supportsNaming();

	boolean supportsPolicies();

	String getDefaultName();
}
