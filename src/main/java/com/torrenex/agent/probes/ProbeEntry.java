package com.torrenex.agent.probes;

import com.torrenex.agent.nodes.VmNode;

/**
 * A probe event in a method sample, with the source (e.g. the connection) it came from.
 */
public class ProbeEntry extends VmNode {
	private String sourceName;

	public ProbeEntry() {
	}

	public ProbeEntry(String name, String location, long time, long sampleCount, String probeTypeName, String sourceName) {
		super(name, location, time, sampleCount, probeTypeName);
		this.sourceName = sourceName;
	}

	public String getSourceName() {
		return sourceName;
	}
}
