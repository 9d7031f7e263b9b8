package com.torrenex.data.snapshot;

/**
 * The kinds of snapshots the server takes of a VM.
 */
public enum SnapshotType {
	HEAP,
	THREAD
}
