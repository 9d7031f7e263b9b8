// Stand-in for the monitoring server's store of the recording configuration: the group configurations.
package com.torrenex.standin;

import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.config.telemetry.MBeanLineConfig;
import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;
import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.vmdata.PersistentTelemetryIdentifier;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the configurations of the VM groups and pools (a saved configuration without an id gets
 * the next free one) and the saved sets of configuration items, and lists the telemetry lines that
 * the server records.
 */
class RecordingStore {

	private final List<GroupConfig> groupConfigs;
	private final Map<Class<?>, List<AbstractSet<?>>> sets = new HashMap<>();

	RecordingStore(List<GroupConfig> groupConfigs) {
		this.groupConfigs = groupConfigs;
	}

	synchronized void saveGroupConfigs(List<GroupConfig> configs) {
		List<GroupConfig> saved = UserStore.copy(new ArrayList<>(configs));
		long maxId = saved.stream().filter(group -> group.getId() != null).mapToLong(GroupConfig::getId).max().orElse(0);
		for (GroupConfig group : saved) {
			if (group.getId() == null) {
				group.setId(++maxId);
			}
			group.resetModified();
		}
		if (saved.stream().noneMatch(GroupConfig::isRoot)) {
			saved.add(0, GroupConfig.createDefault());
		}
		groupConfigs.clear();
		groupConfigs.addAll(saved);
	}

	@SuppressWarnings("unchecked")
	synchronized <S> List<S> getSets(Class<S> setClass) {
		return (List<S>) UserStore.copy(new ArrayList<>(sets.getOrDefault(setClass, new ArrayList<>())));
	}

	synchronized void saveSets(Class<?> setClass, List<? extends AbstractSet<?>> saved) {
		sets.put(setClass, UserStore.copy(new ArrayList<>(saved)));
	}

	synchronized List<TelemetryType> getTelemetryTypes() {
		List<TelemetryType> types = new ArrayList<>();
		types.add(type(Telemetry.HEAP, "used", "Used heap", TelemetryUnit.BYTES));
		types.add(type(Telemetry.HEAP, "committed", "Committed heap", TelemetryUnit.BYTES));
		types.add(type(Telemetry.GC, "activity", "GC activity", TelemetryUnit.PERCENT));
		types.add(type(Telemetry.CLASSES, "loaded", "Loaded classes", TelemetryUnit.COUNT));
		types.add(type(Telemetry.THREADS, "total", "Threads", TelemetryUnit.COUNT));
		types.add(type(Telemetry.CPU, "load", "CPU load", TelemetryUnit.PERCENT));
		types.add(type(Telemetry.TRANSACTIONS, "count", "Transactions per second", TelemetryUnit.PER_SECOND));
		types.add(type(Telemetry.TRANSACTIONS, "time", "Average transaction time", TelemetryUnit.MILLISECONDS));
		for (TorrenexProbe probe : TorrenexProbe.values()) {
			types.add(new TelemetryType(new PersistentTelemetryIdentifier(Telemetry.getProbeMainId(probe.getProbeName()), "count"),
					probe.getVerbose() + " events per second", TelemetryUnit.PER_SECOND));
		}
		for (GroupConfig group : groupConfigs) {
			for (MBeanTelemetryConfig telemetry : group.getTelemetrySettings().getMbeanTelemetries()) {
				for (MBeanLineConfig line : telemetry.getLines()) {
					types.add(new TelemetryType(new PersistentTelemetryIdentifier(Telemetry.CUSTOM.getMainId() + "." + telemetry.getName(), line.getLineName()),
							telemetry.getName() + ": " + line.getLineName(), telemetry.getUnit()));
				}
			}
		}
		return types;
	}

	private static TelemetryType type(Telemetry telemetry, String subId, String name, TelemetryUnit unit) {
		return new TelemetryType(new PersistentTelemetryIdentifier(telemetry.getMainId(), subId), name, unit);
	}
}
