package com.torrenex.agent.payload;

import com.torrenex.agent.probe.SampleNode;

import java.util.Collection;

/**
 * The events of one probe in a method sample, as the sample view lists them.
 */
public class SamplePayload extends Payload {
	private String scope;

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
