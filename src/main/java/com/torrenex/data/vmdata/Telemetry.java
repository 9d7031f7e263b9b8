package com.torrenex.data.vmdata;

/**
 * The built-in telemetries, in the order the views list them. toString gives the caption.
 */
public enum Telemetry {
	TRANSACTIONS("Transactions", "transactions"),
	HEAP("Heap", "heap"),
	GC("GC Activity", "gc"),
	CLASSES("Classes", "classes"),
	THREADS("Threads", "threads"),
	CPU("CPU Load", "cpu"),
	CUSTOM("Custom Telemetries", "custom");

	private static final String PROBE_PREFIX = "probe.";

	private final String caption;
	private final String mainId;

	Telemetry(String caption, String mainId) {
		this.caption = caption;
		this.mainId = mainId;
	}

	public String getMainId() {
		return mainId;
	}

	public static Telemetry getByMainId(String mainId) {
		for (Telemetry telemetry : values()) {
			if (telemetry.mainId.equals(mainId)) {
				return telemetry;
			}
		}
		return null;
	}

	/**
	 * The main id of the telemetry that a probe records, e.g. "probe.jdbc".
	 */
	public static String getProbeMainId(String probeName) {
		return PROBE_PREFIX + probeName;
	}

	/**
	 * Transaction and probe telemetries are recorded per minute.
	 */
	public static boolean isTransactionsTelemetry(String mainId) {
		return TRANSACTIONS.mainId.equals(mainId) || (mainId != null && mainId.startsWith(PROBE_PREFIX));
	}

	@Override
	public String toString() {
		return caption;
	}
}
