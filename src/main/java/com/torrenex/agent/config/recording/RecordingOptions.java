/*
 * Keeps a group's recording choices as bean properties, and each setter passes through changed, so
 * only a real change marks the bean modified and fires an event. The probe map starts with one
 * entry per probe, which the probe itself creates.
 */
package com.torrenex.agent.config.recording;

import com.torrenex.agent.config.base.OverridableSettings;

import java.util.EnumMap;
import java.util.Map;

/**
 * The recording options of a group: how a changed configuration is applied, the periodic heap
 * snapshots and the probes.
 */
public class RecordingOptions extends OverridableSettings {

	private RetransformationType retransformationType = RetransformationType.IMMEDIATE;
	private boolean recordHeap = true;
	private int heapHours = 24;
	private boolean jdbcResolveStatements;
	private Map<TorrenexProbe, ProbeConfig> probeConfigs = defaultProbeConfigs();

	/**
	 * Builds a new EnumMap for each instance, so two new instances do not share one map; every
	 * entry starts recorded because ProbeConfig defaults to true.
	 */
	private static Map<TorrenexProbe, ProbeConfig> defaultProbeConfigs() {
		Map<TorrenexProbe, ProbeConfig> configs = new EnumMap<>(TorrenexProbe.class);
		for (TorrenexProbe probe : TorrenexProbe.values()) {
			configs.put(probe, probe.createProbeRecordingOptions());
		}
		return configs;
	}

	public RetransformationType getRetransformationType() {
		return retransformationType;
	}

	public void setRetransformationType(RetransformationType retransformationType) {
		this.retransformationType = changed("retransformationType", this.retransformationType, retransformationType);
	}

	public boolean isRecordHeap() {
		return recordHeap;
	}

	public void setRecordHeap(boolean recordHeap) {
		this.recordHeap = changed("recordHeap", this.recordHeap, recordHeap);
	}

	/**
	 * The period of the heap snapshots in hours.
	 */
	public int getHeapHours() {
		return heapHours;
	}

	public void setHeapHours(int heapHours) {
		this.heapHours = changed("heapHours", this.heapHours, heapHours);
	}

	public boolean isJdbcResolveStatements() {
		return jdbcResolveStatements;
	}

	public void setJdbcResolveStatements(Boolean jdbcResolveStatements) {
		// A null argument is stored as false.
		this.jdbcResolveStatements = changed("jdbcResolveStatements", this.jdbcResolveStatements, Boolean.TRUE.equals(jdbcResolveStatements));
	}

	public Map<TorrenexProbe, ProbeConfig> getProbeConfigs() {
		return probeConfigs;
	}

	public void setProbeConfigs(Map<TorrenexProbe, ProbeConfig> probeConfigs) {
		// Objects.equals compares the maps entry by entry, so a map holding the same config
		// objects counts as no change; edits made inside the returned map bypass this setter.
		this.probeConfigs = changed("probeConfigs", this.probeConfigs, probeConfigs);
	}
}
