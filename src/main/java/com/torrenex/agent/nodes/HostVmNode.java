package com.torrenex.agent.nodes;

/**
 * Sampled probe data of one host; a null host name means this machine.
 */
public class HostVmNode extends VmNode {
	private String hostName;

	public HostVmNode() {
	}

	public HostVmNode(String name, String hostName, long time, long sampleCount, String probeTypeName) {
		super(name, hostName, time, sampleCount, probeTypeName);
		this.hostName = hostName;
	}

	public String getHostName() {
		return hostName;
	}
}
