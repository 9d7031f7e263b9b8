package com.torrenex.agent.nodes;

/**
 * Sampled probe data with the host it was recorded on; a null host name means this machine.
 */
public class HostVmNode extends VmNode {
	private String hostName;

	public String getHostName() {
		return hostName;
	}
}
