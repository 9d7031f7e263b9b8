package com.torrenex.agent.probes;

import com.torrenex.agent.nodes.HostVmNode;
import com.torrenex.agent.probe.SampleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The probe events of a method sample that were recorded on one host.
 */
public class ProbeGroup extends HostVmNode {
	private String localVmName;
	private List<SampleNode> entries = new ArrayList<>();

	public ProbeGroup() {
	}

	public ProbeGroup(String name, String hostName, String localVmName, long time, long sampleCount, String probeTypeName) {
		super(name, hostName, time, sampleCount, probeTypeName);
		this.localVmName = localVmName;
	}

	/**
	 * The name of the VM on this host in which the events were recorded.
	 */
	public String getLocalVmName() {
		return localVmName;
	}

	public Collection<ProbeEntry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	protected List<SampleNode> getSampleNodes() {
		return entries;
	}
}
