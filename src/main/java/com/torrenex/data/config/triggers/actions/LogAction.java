/*
 * Extends the text action with a LogCategory that defaults to INFO, and reports LOG as its type.
 */
package com.torrenex.data.config.triggers.actions;

import com.torrenex.agent.config.base.LogCategory;

/**
 * Writes an entry to the server's log file.
 */
public class LogAction extends TextAction {

	/**
	 * Typed enum here, unlike the free-text category string of EmailAction.
	 */
	private LogCategory category = LogCategory.INFO;

	@Override
	public ActionType getActionType() {
		return ActionType.LOG;
	}

	public LogCategory getCategory() {
		return category;
	}

	public void setCategory(LogCategory category) {
		this.category = changed("category", this.category, category);
	}
}
