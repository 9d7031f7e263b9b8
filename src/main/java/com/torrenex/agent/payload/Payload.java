package com.torrenex.agent.payload;

import com.torrenex.agent.probes.ProbeGroup;

/**
 * The events of one probe in a method sample.
 */
public class Payload extends ProbeGroup {
	public Payload() {
	}

	public Payload(String name, String hostName, String localVmName, long time, long sampleCount, String probeTypeName) {
		super(name, hostName, localVmName, time, sampleCount, probeTypeName);
	}
}
