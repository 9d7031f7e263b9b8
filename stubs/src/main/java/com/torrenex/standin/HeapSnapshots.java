// Stand-in for the monitoring server's heap snapshots: the class histograms of the snapshots.
package com.torrenex.standin;

import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.snapshot.heap.HeapEntry;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.data.snapshot.heap.HeapViewType;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.VM;

import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

/**
 * Takes heap snapshots: the stand-in's own JVM answers with its class histogram, read live; the
 * agents of other VMs don't answer. Keeps the histograms with the snapshots.
 */
class HeapSnapshots {

	private static final Pattern HISTOGRAM_LINE = Pattern.compile("\\s*\\d+:\\s+(\\d+)\\s+(\\d+)\\s+(\\S+).*");

	private final VmRegistry vms;
	private final SnapshotStore snapshots;

	HeapSnapshots(VmRegistry vms, SnapshotStore snapshots) {
		this.vms = vms;
		this.snapshots = snapshots;
	}

	/**
	 * @return null if the VM is not connected
	 */
	Snapshot take(VM vm) throws RemoteException {
		if (!vms.isConnected(vm)) {
			return null;
		}
		if (!vms.isOwnJvm(vm)) {
			throw new RemoteException("The agent of " + vm + " does not answer");
		}
		Snapshot snapshot = new Snapshot(vm, SnapshotType.HEAP, System.currentTimeMillis());
		snapshots.add(snapshot, new HeapData(histogram()));
		return snapshot;
	}

	HeapData getHeapData(Snapshot snapshot) {
		return snapshots.heapData.getOrDefault(snapshot, new HeapData());
	}

	/**
	 * The count or size of the class (or package) in each heap snapshot of the VM in the range.
	 */
	TelemetryData history(VM vm, String name, HeapViewType viewType, HeapValueType valueType, long start, long end) {
		List<Long> times = new ArrayList<>();
		List<Long> values = new ArrayList<>();
		for (Snapshot snapshot : snapshots.listSnapshots(vm, SnapshotType.HEAP, start, end)) {
			for (HeapEntry entry : viewType.getActualHeapData(getHeapData(snapshot)).getEntries()) {
				if (entry.getClassName().equals(name)) {
					times.add(snapshot.getTimestamp());
					values.add(valueType == HeapValueType.COUNT ? entry.getCount() : entry.getShallowSize());
				}
			}
		}
		String caption = valueType == HeapValueType.COUNT ? "Instance count" : "Size";
		TelemetryNode node = new TelemetryNode(name, valueType == HeapValueType.COUNT ? TelemetryUnit.COUNT : TelemetryUnit.BYTES, false);
		node.getData().add(new TelemetryNode.Data("value", caption, values.stream().mapToLong(Long::longValue).toArray()));
		TelemetryNode root = new TelemetryNode();
		root.getChildren().add(node);
		TelemetryData data = new TelemetryData(times.stream().mapToLong(Long::longValue).toArray(), root, DataInterval.MINUTE);
		data.setNoPreviousData(times.isEmpty());
		return data;
	}

	private static List<HeapData.ClassEntry> histogram() throws RemoteException {
		try {
			String text = (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("com.sun.management:type=DiagnosticCommand"),
					"gcClassHistogram", new Object[] { null }, new String[] { String[].class.getName() });
			List<HeapData.ClassEntry> entries = new ArrayList<>();
			for (String line : text.split("\n")) {
				Matcher matcher = HISTOGRAM_LINE.matcher(line);
				if (matcher.matches()) {
					entries.add(new HeapData.ClassEntry(matcher.group(3), entries.size(), Long.parseLong(matcher.group(1)), Long.parseLong(matcher.group(2))));
				}
			}
			return entries;
		} catch (Exception e) {
			throw new RemoteException("Cannot read the class histogram", e);
		}
	}
}
