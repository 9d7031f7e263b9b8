package com.torrenex.web.common.selector.form;

import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.common.config.HierarchyPaths;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.selector.SelectorEvents;

/**
 * The form of a wizard page (base.Selector) of a group's settings.
 */
public abstract class Selector<T> extends com.torrenex.web.common.selector.base.Selector<T> {

	/**
	 * Whether a new item is added below the selected one rather than at the top.
	 */
	protected boolean addsAtSelectedLevel() {
		return getModel().getAction() == SelectorEvents.SelectionAction.CREATE
				&& !HierarchyPaths.getParentPath((HierarchicalBean) getBean()).isEmpty();
	}

	/**
	 * The group whose settings the form edits.
	 */
	protected GroupConfig getCurrentItem() {
		return (GroupConfig) getModel().getRoot();
	}
}
