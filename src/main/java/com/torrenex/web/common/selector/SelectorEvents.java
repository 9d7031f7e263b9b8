package com.torrenex.web.common.selector;

/**
 * What a selector tells about its items: whether an item is being created or edited.
 */
public interface SelectorEvents<T> extends Selector<T> {

	/**
	 * Whether an editor creates a new item or edits an existing one.
	 */
	enum SelectionAction implements Mode {
		CREATE, EDIT
	}

	/**
	 * The editor's mode, under the name that the password fields use.
	 */
	interface Mode {
		SelectionAction CREATE = SelectionAction.CREATE;
		SelectionAction EDIT = SelectionAction.EDIT;
	}
}
