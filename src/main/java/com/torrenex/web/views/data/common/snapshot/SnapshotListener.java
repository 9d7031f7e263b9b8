package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.Snapshot;

/**
 * Told when another snapshot has been loaded.
 */
public interface SnapshotListener {

	/**
	 * @param snapshot the snapshot, null if none
	 * @param vmChange whether it is of another VM than the one before
	 */
	void snapshotChanged(Snapshot snapshot, boolean vmChange);
}
