package com.torrenex.web.common.selector.forms;

import com.torrenex.data.config.GroupConfig;

/**
 * The form of a wizard page for a category of a group's settings.
 */
public abstract class Selector<T> extends com.torrenex.web.common.selector.base.Selector<T> {

	/**
	 * The group whose settings the form edits.
	 */
	protected GroupConfig getCurrentItem() {
		return (GroupConfig) getModel().getRoot();
	}
}
