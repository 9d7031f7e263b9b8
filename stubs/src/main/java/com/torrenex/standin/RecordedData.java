// Stand-in for the monitoring server's recorded data: telemetry values, transactions and alerts of the VMs.
package com.torrenex.standin;

import com.shared.data.threshold.ViolationStats;
import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.dashboard.Alert;
import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.dashboard.TimelineType;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.data.vmdata.VmFilter;
import com.torrenex.data.vmdata.VmIdentifier;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The seed's recorded data, with times counted back from the server start, and the values of the
 * stand-in's own JVM, read live at each request. Everything the UI asks is computed from them for
 * the VMs below the asked group or pool and the asked time range.
 */
class RecordedData {

	private static final long MINUTE = 60_000L;

	private final Seed seed;
	private final VmRegistry vms;
	private final long startTime = System.currentTimeMillis();
	private final Map<String, TreeMap<Long, Long>> ownJvmValues = new HashMap<>();

	RecordedData(Seed seed, VmRegistry vms) {
		this.seed = seed;
		this.vms = vms;
		// the own JVM's agent records at every step, also while no one looks
		Executors.newSingleThreadScheduledExecutor(task -> {
			Thread thread = new Thread(task, "own JVM telemetries");
			thread.setDaemon(true);
			return thread;
		}).scheduleAtFixedRate(() -> seed.telemetryTypes.forEach(type -> recordOwnJvm(type.getTelemetryIdentifier().getCombinedId())), 0,
				seed.telemetryStepMinutes * MINUTE, TimeUnit.MILLISECONDS);
	}

	List<TelemetryType> getTelemetryTypes() {
		return new ArrayList<>(seed.telemetryTypes);
	}

	/**
	 * The groups and pools below the root; no thresholds are configured, so no group has violations.
	 */
	Group<Map<ThresholdIdentifier, ViolationStats>> getVmGroups() {
		Map<String, Group<Map<ThresholdIdentifier, ViolationStats>>> groups = new HashMap<>();
		Group<Map<ThresholdIdentifier, ViolationStats>> root = new Group<>(new HashMap<>());
		groups.put("", root);
		vms.getVms().stream().filter(VM::isGroupNode).sorted().forEach(vm -> {
			Group<Map<ThresholdIdentifier, ViolationStats>> group = new Group<>(new HashMap<>());
			groups.put(vm.getDisplayHierarchyPath(), group);
			groups.get(vm.getGroupName()).getGroupChildren().put(new VmIdentifier(vm.getName(), vm.getType()), group);
		});
		return root;
	}

	DashboardTimeline getTimeline(SparkLineRange range, VmIdentifier node, TimelineType type) {
		long now = System.currentTimeMillis();
		long interval = range == SparkLineRange.LAST_HOUR ? MINUTE : 15 * MINUTE;
		int points = (int) (range.getDuration() / interval);
		long start = now - points * interval;
		long[] data = new long[points];
		for (Seed.SeedTransaction transaction : seed.transactions) {
			long time = time(transaction.minutesAgo);
			if (contains(node, transaction.vm) && time >= start && time < now && (type == TimelineType.ALL || transaction.getTransactionType() == TransactionType.WEB)) {
				data[(int) ((time - start) / interval)] += transaction.getTotalCount();
			}
		}
		DashboardTimeline timeline = new DashboardTimeline(start, interval, start + (points - 1) * interval, data, FrequencyUnit.PER_MINUTE);
		for (Seed.SeedAlert alert : seed.alerts) {
			long time = time(alert.minutesAgo);
			if (contains(node, alert.vm) && time >= start && time <= now) {
				timeline.getAlerts().add(new Alert(time, alert.category, alert.vm, alert.text));
			}
		}
		return timeline;
	}

	/**
	 * The transactions by name, their counts and times summed over the VMs and the range.
	 */
	Collection<DashboardTransaction> getTransactions(SparkLineRange range, VmIdentifier node) {
		long now = System.currentTimeMillis();
		Map<String, DashboardTransaction> sums = new LinkedHashMap<>();
		for (Seed.SeedTransaction t : seed.transactions) {
			long time = time(t.minutesAgo);
			if (contains(node, t.vm) && time >= now - range.getDuration() && time <= now) {
				DashboardTransaction sum = sums.getOrDefault(t.getName(), new DashboardTransaction(t.getName(), t.getTransactionType(), 0, 0, 0, 0, 0, 0));
				sums.put(t.getName(), new DashboardTransaction(t.getName(), t.getTransactionType(), sum.getTime() + t.getTime(), sum.getNormal() + t.getNormal(),
						sum.getSlow() + t.getSlow(), sum.getVerySlow() + t.getVerySlow(), sum.getError() + t.getError(), sum.getOverdue() + t.getOverdue()));
			}
		}
		return new ArrayList<>(sums.values());
	}

	/**
	 * The group, pool or VM with a sparkline per type: per telemetry step, the values of its VMs
	 * summed (percentages averaged).
	 */
	VmDataHolder getVmData(VM node, SparkLineRange range, Collection<TelemetryType> types) {
		VmDataHolder holder = new VmDataHolder(node, !vms.getConnectedVmsIn(node).isEmpty(), startTime);
		List<VM> members = vms.getVmsIn(node);
		for (TelemetryType type : types) {
			holder.getSparkLines().add(sparkLine(members, range, type));
		}
		return holder;
	}

	/**
	 * The root group with its groups, pools and VMs; the VMs that the filter leaves out are missing,
	 * and so is the data of a group or pool without the VMs that it lets through.
	 */
	Group<VmDataHolder> getVmTree(VmFilter filter, SparkLineRange range, List<TelemetryType> types) {
		Map<String, Group<VmDataHolder>> groups = new HashMap<>();
		Group<VmDataHolder> root = new Group<>(getVmData(findNode(VmIdentifier.ROOT_GROUP_IDENTIFIER), range, types));
		groups.put("", root);
		vms.getVms().stream().sorted().forEach(vm -> {
			Group<VmDataHolder> parent = groups.get(vm.getGroupName());
			boolean shown = filter == VmFilter.ALL || !vms.getConnectedVmsIn(vm).isEmpty();
			if (vm.isGroupNode()) {
				Group<VmDataHolder> group = new Group<>(shown ? getVmData(vm, range, types) : null);
				groups.put(vm.getDisplayHierarchyPath(), group);
				parent.getGroupChildren().put(new VmIdentifier(vm.getName(), vm.getType()), group);
			} else if (shown) {
				parent.getVmDataMap().put(vm, getVmData(vm, range, types));
			}
		});
		return root;
	}

	VM findNode(VmIdentifier identifier) {
		if (identifier.isRoot()) {
			return new VM("", "", VmType.GROUP);
		}
		return vms.getVms().stream().filter(vm -> vm.getQualifiedIdentifier().equals(identifier)).findFirst().orElse(null);
	}

	private SparkLineData sparkLine(List<VM> members, SparkLineRange range, TelemetryType type) {
		long now = System.currentTimeMillis();
		long step = seed.telemetryStepMinutes * MINUTE;
		TreeMap<Long, long[]> steps = new TreeMap<>();
		for (VM vm : members) {
			for (Map.Entry<Long, Long> value : values(vm, type).entrySet()) {
				if (value.getKey() > now - range.getDuration() && value.getKey() <= now) {
					long[] sum = steps.computeIfAbsent((now - value.getKey()) / step, k -> new long[2]);
					sum[0] += value.getValue();
					sum[1]++;
				}
			}
		}
		long[] values = new long[steps.size()];
		int i = values.length;
		for (long[] sum : steps.values()) {
			values[--i] = type.getUnit() == TelemetryUnit.PERCENT ? sum[0] / sum[1] : sum[0];
		}
		long max = 0;
		for (long value : values) {
			max = Math.max(max, value);
		}
		int factor = type.getUnit() == TelemetryUnit.BYTES ? 1024 : 1000;
		int level = 0;
		long divisor = 1;
		while (type.getUnit().getLabels().length > level + 1 && max / divisor >= 10_000) {
			divisor *= factor;
			level++;
		}
		return new SparkLineData(type, values, type.getUnit().getLabel(level), divisor);
	}

	/**
	 * The values of one telemetry of a VM by time.
	 */
	Map<Long, Long> values(VM vm, TelemetryType type) {
		String id = type.getTelemetryIdentifier().getCombinedId();
		if (vms.isOwnJvm(vm)) {
			TreeMap<Long, Long> values = recordOwnJvm(id);
			if (values != null) {
				return values;
			}
		}
		Map<Long, Long> result = new TreeMap<>();
		long[] recorded = seed.telemetryValues.getOrDefault(vm.getDisplayHierarchyPath(), new HashMap<>()).get(id);
		if (recorded != null) {
			for (int i = 0; i < recorded.length; i++) {
				result.put(startTime - (recorded.length - 1 - i) * seed.telemetryStepMinutes * MINUTE, recorded[i]);
			}
		}
		return result;
	}

	/**
	 * Reads the own JVM's value of the telemetry into the recording step in progress, on the steps
	 * of the seed's values: one value per step, the latest read. Null for a telemetry it doesn't have.
	 */
	private synchronized TreeMap<Long, Long> recordOwnJvm(String id) {
		Long value = ownJvmValue(id);
		if (value == null) {
			return null;
		}
		long step = seed.telemetryStepMinutes * MINUTE;
		TreeMap<Long, Long> values = ownJvmValues.computeIfAbsent(id, k -> new TreeMap<>());
		values.put(startTime + (System.currentTimeMillis() - startTime) / step * step, value);
		while (values.size() > 300) {
			values.pollFirstEntry();
		}
		return new TreeMap<>(values);
	}

	private static Long ownJvmValue(String combinedId) {
		switch (combinedId) {
		case "heap:used":
			return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
		case "heap:committed":
			return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted();
		case "gc:time":
			return ManagementFactory.getGarbageCollectorMXBeans().stream().mapToLong(gc -> Math.max(0, gc.getCollectionTime())).sum();
		case "threads:count":
			return (long) ManagementFactory.getThreadMXBean().getThreadCount();
		case "classes:loaded":
			return (long) ManagementFactory.getClassLoadingMXBean().getLoadedClassCount();
		case "cpu:load":
			return Math.max(0, Math.round(100 * ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad()));
		default:
			return null;
		}
	}

	private long time(int minutesAgo) {
		return startTime - minutesAgo * MINUTE;
	}

	/**
	 * Whether the VM with the display path is the node or lies below it.
	 */
	private static boolean contains(VmIdentifier node, String vmPath) {
		return node.isRoot() || vmPath.equals(node.getName()) || vmPath.startsWith(node.getName() + VmIdentifier.SEPARATOR);
	}

	/**
	 * The alerts of the VMs in the node in the time range, the latest first.
	 */
	List<Alert> getAlerts(VmIdentifier node, long start, long end) {
		List<Alert> alerts = new ArrayList<>();
		for (Seed.SeedAlert alert : seed.alerts) {
			long time = time(alert.minutesAgo);
			if (contains(node, alert.vm) && time >= start && time <= end) {
				alerts.add(new Alert(time, alert.category, alert.vm, alert.text));
			}
		}
		alerts.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
		return alerts;
	}
}
