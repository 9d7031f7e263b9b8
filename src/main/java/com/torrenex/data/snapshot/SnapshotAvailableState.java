/*
 * Two flags, set once through the constructor, that tell whether stepping back or forward from a
 * snapshot can find another.
 */
package com.torrenex.data.snapshot;

import java.io.Serializable;

/**
 * Whether there are earlier and later snapshots than a given one.
 */
public class SnapshotAvailableState implements Serializable {
	private boolean previousAvailable;
	private boolean nextAvailable;

	/**
	 * Leaves both flags false.
	 */
	public SnapshotAvailableState() {
	}

	public SnapshotAvailableState(boolean previousAvailable, boolean nextAvailable) {
		this.previousAvailable = previousAvailable;
		this.nextAvailable = nextAvailable;
	}

	public boolean isPreviousAvailable() {
		return previousAvailable;
	}

	public boolean isNextAvailable() {
		return nextAvailable;
	}
}
