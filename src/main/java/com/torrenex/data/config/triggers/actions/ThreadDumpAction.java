package com.torrenex.data.config.triggers.actions;

/**
 * Takes a thread dump of the VM that caused the trigger to fire.
 */
public class ThreadDumpAction extends ArtifactAction {

	@Override
	public ActionType getActionType() {
		return ActionType.THREAD_DUMP;
	}
}
