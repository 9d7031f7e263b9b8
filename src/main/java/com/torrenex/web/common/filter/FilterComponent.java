package com.torrenex.web.common.filter;

import com.vaadin.ui.Component;

/**
 * A component in which the user filters the items of type T of its host.
 */
public interface FilterComponent<T> extends Component {

	/**
	 * The current filter, null if nothing is filtered.
	 */
	FilterSelection getSelection();
}
