package com.torrenex.agent.payload;

import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.probes.ProbeGroup;

/**
 * The events of one probe in a method sample.
 */
public class Payload extends ProbeGroup {
	private int typeId;

	/**
	 * The probe type number of the probe.
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * The probe of the type number, null if there is none.
	 */
	public TorrenexProbe getProbe() {
		for (TorrenexProbe probe : TorrenexProbe.values()) {
			if (probe.getProbeType() == typeId) {
				return probe;
			}
		}
		return null;
	}
}
