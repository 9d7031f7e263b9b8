package com.torrenex.agent.probes;

import com.torrenex.agent.probe.SampleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Probe events of a method sample grouped under one node, e.g. all events on one host.
 */
public class ProbeGroup extends SampleNode {
	private List<SampleNode> entries = new ArrayList<>();

	public Collection<ProbeEntry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	protected List<SampleNode> getSampleNodes() {
		return entries;
	}
}
