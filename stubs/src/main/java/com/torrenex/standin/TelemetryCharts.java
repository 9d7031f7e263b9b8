// Stand-in for the monitoring server's telemetry queries: charts of the recorded telemetry values.
package com.torrenex.standin;

import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.vmdata.CustomTelemetryInfo;
import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Builds a telemetry's chart for a VM, or for the VMs of a group or pool, from the recorded values
 * in the interval that ends at the asked time: a line per telemetry type, the values of the VMs
 * summed per recording step (percentages averaged). A single VM shows each recorded value.
 */
class TelemetryCharts {

	private static final String CUSTOM = Telemetry.CUSTOM.getMainId();

	private final Seed seed;
	private final VmRegistry vms;
	private final RecordedData recorded;

	TelemetryCharts(Seed seed, VmRegistry vms, RecordedData recorded) {
		this.seed = seed;
		this.vms = vms;
		this.recorded = recorded;
	}

	TelemetryData getTelemetryData(VM node, String mainId, TelemetryInterval interval, long endTime) {
		List<TelemetryType> types = seed.telemetryTypes.stream().filter(t -> t.getTelemetryIdentifier().getMainId().equals(mainId))
				.collect(Collectors.toList());
		return chart(node, types, caption(mainId, types), interval, endTime);
	}

	TelemetryData getCustomTelemetryData(VM node, CustomTelemetryNodeIdentifier custom, TelemetryInterval interval, long endTime) {
		List<TelemetryType> types = customTypes().stream().filter(t -> t.getTelemetryIdentifier().getSubId().equals(custom.getDevopsSubId()))
				.collect(Collectors.toList());
		return chart(node, types, custom.getName(), interval, endTime);
	}

	CustomTelemetryInfo getCustomTelemetryInfo() {
		CustomTelemetryInfo info = new CustomTelemetryInfo();
		for (TelemetryType type : customTypes()) {
			String subId = type.getTelemetryIdentifier().getSubId();
			info.getCustomTelemetryNodeIdentifiers().add(new CustomTelemetryNodeIdentifier(CustomTelemetryNodeIdentifier.Type.DEVOPS, type.getName(), subId));
			info.getAssignedIdToNodeName().put(subId, type.getName());
		}
		return info;
	}

	private List<TelemetryType> customTypes() {
		return seed.telemetryTypes.stream().filter(t -> t.getTelemetryIdentifier().getMainId().equals(CUSTOM)).collect(Collectors.toList());
	}

	private static String caption(String mainId, List<TelemetryType> types) {
		Telemetry telemetry = Telemetry.getByMainId(mainId);
		TorrenexProbe probe = TorrenexProbe.getByTelemetryMainId(mainId);
		return telemetry != null ? telemetry.toString() : probe != null ? probe.toString() : types.isEmpty() ? mainId : types.get(0).getName();
	}

	private TelemetryData chart(VM node, List<TelemetryType> types, String description, TelemetryInterval interval, long endTime) {
		VM scope = node == null ? new VM("", "", VmType.GROUP) : node;
		List<VM> members = vms.getVmsIn(scope);
		long step = scope.isGroupNode() ? seed.telemetryStepMinutes * 60_000L : 1;
		long start = endTime - interval.getTimeExtent();
		List<TreeMap<Long, long[]>> sums = new ArrayList<>();
		TreeSet<Long> times = new TreeSet<>();
		boolean recordedBefore = false;
		for (TelemetryType type : types) {
			TreeMap<Long, long[]> typeSums = new TreeMap<>();
			for (VM vm : members) {
				TreeMap<Long, Long> last = new TreeMap<>();
				for (Map.Entry<Long, Long> value : recorded.values(vm, type).entrySet()) {
					recordedBefore |= value.getKey() <= endTime;
					if (value.getKey() > start && value.getKey() <= endTime) {
						last.put(endTime - (endTime - value.getKey()) / step * step, value.getValue());
					}
				}
				last.forEach((time, value) -> {
					long[] sum = typeSums.computeIfAbsent(time, t -> new long[2]);
					sum[0] += value;
					sum[1]++;
				});
			}
			times.addAll(typeSums.keySet());
			sums.add(typeSums);
		}
		long[] timestamps = times.stream().mapToLong(Long::longValue).toArray();
		TelemetryNode root = new TelemetryNode();
		boolean oneUnit = types.stream().map(TelemetryType::getUnit).distinct().count() <= 1;
		TelemetryNode node1 = null;
		for (int i = 0; i < types.size(); i++) {
			TelemetryType type = types.get(i);
			long[] values = new long[timestamps.length];
			for (int j = 0; j < timestamps.length; j++) {
				long[] sum = sums.get(i).get(timestamps[j]);
				values[j] = sum == null ? Long.MIN_VALUE : type.getUnit() == TelemetryUnit.PERCENT ? sum[0] / sum[1] : sum[0];
			}
			if (node1 == null || !oneUnit) {
				node1 = new TelemetryNode(oneUnit ? description : type.getName(), type.getUnit(), false);
				root.getChildren().add(node1);
			}
			node1.getData().add(new TelemetryNode.Data(type.getTelemetryIdentifier().getSubId(), type.getName(), values));
		}
		if (types.isEmpty()) {
			root.getChildren().add(new TelemetryNode(description, null, false));
		}
		TelemetryData data = new TelemetryData(timestamps, root, step >= DataInterval.TEN_MINUTES.getDuration() ? DataInterval.TEN_MINUTES : DataInterval.MINUTE);
		data.setNoPreviousData(!recordedBefore);
		return data;
	}
}
