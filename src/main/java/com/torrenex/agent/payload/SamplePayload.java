package com.torrenex.agent.payload;

import com.torrenex.agent.probe.SampleNode;

import java.util.Collection;

/**
 * The events of one probe in a method sample, as the sample view lists them.
 */
public class SamplePayload extends Payload {
	private int typeId;
	private String scope;

	public SamplePayload() {
	}

	public SamplePayload(String name, String hostName, String localVmName, long time, long sampleCount, String probeTypeName, int typeId, String scope) {
		super(name, hostName, localVmName, time, sampleCount, probeTypeName);
		this.typeId = typeId;
		this.scope = scope;
	}

	/**
	 * The probe type number of the probe.
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * What the events are grouped by, e.g. "host".
	 */
	public String getScope() {
		return scope;
	}

	public Collection<SampleNode> getChildren() {
		return getSampleNodes();
	}
}
