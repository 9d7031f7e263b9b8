package com.torrenex.data.config.triggers.actions;

/**
 * Records CPU data with the profiling interface switched on and saves a profiler snapshot.
 */
public class RecordJpsAction extends RecordArtifactAction {

	private boolean splitTransactions;

	@Override
	public ActionType getActionType() {
		return ActionType.RECORD_DATA;
	}

	/**
	 * Whether the call tree is split for each transaction.
	 */
	public boolean isSplitTransactions() {
		return splitTransactions;
	}

	public void setSplitTransactions(boolean splitTransactions) {
		this.splitTransactions = changed("splitTransactions", this.splitTransactions, splitTransactions);
	}
}
