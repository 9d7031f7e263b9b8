package com.torrenex.web.common.selector.form;

import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.common.config.HierarchyPaths;
import com.torrenex.web.common.selector.SelectorEvents;

/**
 * The form of a wizard page (base.Selector) under the name that the group settings use.
 */
public abstract class Selector<T> extends com.torrenex.web.common.selector.base.Selector<T> {

	/**
	 * Whether a new item is added below the selected one rather than at the top.
	 */
	protected boolean addsAtSelectedLevel() {
		return getModel().getAction() == SelectorEvents.SelectionAction.CREATE
				&& !HierarchyPaths.getParentPath((HierarchicalBean) getBean()).isEmpty();
	}
}
