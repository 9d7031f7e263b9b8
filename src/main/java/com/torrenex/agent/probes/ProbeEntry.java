package com.torrenex.agent.probes;

import com.torrenex.agent.nodes.HostVmNode;

/**
 * A probe event in a method sample, with the source (e.g. the connection) it came from.
 */
public class ProbeEntry extends HostVmNode {
	private String sourceName;

	public String getSourceName() {
		return sourceName;
	}
}
