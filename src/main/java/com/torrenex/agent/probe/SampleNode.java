package com.torrenex.agent.probe;

import com.torrenex.agent.probes.ProbeEntry;

/**
 * A probe event in a method sample with the category of its probe, e.g. the statement kind.
 */
public class SampleNode extends ProbeEntry {
	private String category;

	public String getCategory() {
		return category;
	}
}
