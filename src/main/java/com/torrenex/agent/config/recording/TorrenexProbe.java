package com.torrenex.agent.config.recording;

/**
 * The probes that the agent can record.
 */
public enum TorrenexProbe {
	JDBC(1, "jdbc", "JDBC"),
	PERSISTENCE(2, "persistence", "JPA/Hibernate"),
	MONGO_DB(3, "mongodb", "MongoDB"),
	CASSANDRA(4, "cassandra", "Cassandra"),
	HBASE(5, "hbase", "HBase");

	private static final String TELEMETRY_PREFIX = "probe.";

	private final int probeType;
	private final String probeName;
	private final String verbose;

	TorrenexProbe(int probeType, String probeName, String verbose) {
		this.probeType = probeType;
		this.probeName = probeName;
		this.verbose = verbose;
	}

	/**
	 * The probe whose telemetry has the given main id ("probe." and the probe name), or null.
	 */
	public static TorrenexProbe getByTelemetryMainId(String mainId) {
		for (TorrenexProbe probe : values()) {
			if ((TELEMETRY_PREFIX + probe.probeName).equals(mainId)) {
				return probe;
			}
		}
		return null;
	}

	public int getProbeType() {
		return probeType;
	}

	public String getProbeName() {
		return probeName;
	}

	public String getId() {
		return probeName;
	}

	/**
	 * The name shown to users.
	 */
	public String getVerbose() {
		return verbose;
	}

	/**
	 * The recording settings of this probe as a group starts with them: recorded.
	 */
	public ProbeConfig createProbeRecordingOptions() {
		return new ProbeConfig(this);
	}
}
