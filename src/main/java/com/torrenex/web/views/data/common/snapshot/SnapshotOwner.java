package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.SnapshotType;

/**
 * A view of one type of snapshot.
 */
public interface SnapshotOwner {

	SnapshotType getSnapshotType();
}
