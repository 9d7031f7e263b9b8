/*
 * Adapts a telemetry view to snapshot data. The inherited fetch by VM and time range is routed to
 * an abstract variant that also receives the owner's current snapshot type. The view offers only
 * the intervals from three to thirty days and names itself "snapshot".
 */
package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.views.data.common.telemetry.TelemetryProvider;
import com.torrenex.web.views.data.common.telemetry.TelemetryView;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.EnumSet;

public abstract class SnapshotTelemetryBase<T extends SnapshotOwner & TelemetryProvider>
		extends TelemetryView<T> {

	protected SnapshotTelemetryBase(T owner) {
		super(owner);
	}

	protected abstract TelemetryData fetchTelemetry(SnapshotType type, VM vm, long start,
			long end) throws RemoteException;

	@Override
	protected TelemetryData fetchTelemetry(VM vm, long start, long end) throws RemoteException {
		return fetchTelemetry(getOwner().getSnapshotType(), vm, start, end);
	}

	@Override
	public Collection<TelemetryInterval> getIntervals() {
		// EnumSet.range includes both end points and every constant declared between them in
		// TelemetryInterval.
		return EnumSet.range(TelemetryInterval.THREE_DAYS, TelemetryInterval.THIRTY_DAYS);
	}
	
	@Override
	protected String getTypeName() {
		return "snapshot";
	}
	
}
