package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.Snapshot;

/**
 * The snapshot selection under the names that the snapshot views use.
 */
public class SnapshotHistory extends SnapshotSelection {

	public SnapshotHistory(SnapshotContext owner) {
		super(owner);
	}

	public Snapshot getCurrentSnapshot() {
		return getSnapshot();
	}

	public void select(Snapshot snapshot) {
		setSnapshot(snapshot);
	}

	/**
	 * A snapshot was taken at the time, so whether there are earlier and later ones is asked anew.
	 */
	public void addTimestamp(long timestamp) {
		clearAvailableState();
	}
}
