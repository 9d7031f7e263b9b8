package com.torrenex.web.helpers;

import com.vaadin.ui.Component;

/**
 * Implementors count as focusable in UiUtils.focusFirst even when they are not a Field.
 */
public interface FocusTarget extends Component.Focusable {
	// just a tagging/marker interface
}
