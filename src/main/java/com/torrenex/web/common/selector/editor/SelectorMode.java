package com.torrenex.web.common.selector.editor;

import java.util.Collection;

/**
 * The selector that an editor form belongs to, as the form sees it.
 */
public interface SelectorMode {

	/**
	 * All items of the selector, including those not saved yet.
	 */
	Collection getUsers();

	default Collection getBeans() {
		return getUsers();
	}

	default Collection getExistingValues() {
		return getUsers();
	}

	default Collection getItems() {
		return getUsers();
	}
}
