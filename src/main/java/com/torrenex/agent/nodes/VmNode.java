package com.torrenex.agent.nodes;

import java.io.Serializable;

/**
 * A row of sampled probe data: a name (e.g. a JDBC statement) with the time and number of samples
 * recorded for it, the VM it was recorded in (its location) and the name of its probe.
 */
public class VmNode implements Serializable {
	private String name;
	private String location;
	private long time;
	private long sampleCount;
	private String probeTypeName;

	public VmNode() {
	}

	public VmNode(String name, String location, long time, long sampleCount, String probeTypeName) {
		this.name = name;
		this.location = location;
		this.time = time;
		this.sampleCount = sampleCount;
		this.probeTypeName = probeTypeName;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * The time in milliseconds.
	 */
	public long getTime() {
		return time;
	}

	public long getSampleCount() {
		return sampleCount;
	}

	public String getProbeTypeName() {
		return probeTypeName;
	}
}
