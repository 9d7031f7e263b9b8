/*
 * Shows how one class's instance count or shallow size changed across the VM's heap snapshots.
 * showEntry stores the class name and value type, then calls updateData. fetchTelemetry asks the
 * agent service for the history of that name, using the owner's current view type, the value type
 * and the requested time range.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.snapshot.heap.HeapEntry;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.views.data.common.snapshot.SnapshotTelemetryBase;

import java.rmi.RemoteException;

/**
 * The history of a class's instance count or size in the heap snapshots of the VM.
 */
public class HeapDetailView extends SnapshotTelemetryBase<MemoryView> {

	private String name;
	private HeapValueType valueType;

	public HeapDetailView(MemoryView owner) {
		super(owner);
	}

	public void showEntry(HeapEntry entry, HeapValueType type) {
		name = entry.getClassName();
		valueType = type;
		updateData();
	}

	public boolean hasDetails() {
		return name != null;
	}

	@Override
	protected TelemetryData fetchTelemetry(SnapshotType type, VM vm, long start, long end) throws RemoteException {
		// Until showEntry has run there is no name, so no telemetry is requested and null comes
		// back.
		return name == null ? null
				: WebApplication.getInstance().getAgentService().getHeapHistory(vm, name, getOwner().getViewType(), valueType, start, end);
	}
}
