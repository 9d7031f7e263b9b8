package com.torrenex.data.config.triggers.actions;

/**
 * Takes a heap dump of the VM that caused the trigger to fire.
 */
public class HeapDumpAction extends ArtifactAction {

	@Override
	public ActionType getActionType() {
		return ActionType.HEAP_DUMP;
	}
}
