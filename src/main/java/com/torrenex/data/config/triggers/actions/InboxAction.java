package com.torrenex.data.config.triggers.actions;

/**
 * Adds the text to the inbox of the users who may view the group.
 */
public class InboxAction extends TextAction {

	@Override
	public ActionType getActionType() {
		return ActionType.INBOX;
	}
}
