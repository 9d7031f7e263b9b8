package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.vmdata.VM;

/**
 * The view whose snapshots a SnapshotSelection loads: the selected VM and the type of snapshot.
 */
public interface SnapshotContext {

	VM getSelectedVm();

	SnapshotType getSnapshotType();

	/**
	 * Selects the VM, e.g. the pooled VM of a chosen snapshot.
	 */
	void showVm(VM vm);
}
