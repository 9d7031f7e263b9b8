package com.torrenex.data.vmdata;

/**
 * The telemetry identifier as it is stored with telemetry types and thresholds.
 */
public class PersistentTelemetryIdentifier extends TelemetryIdentifier {
	public PersistentTelemetryIdentifier() {
	}

	public PersistentTelemetryIdentifier(String mainId, String subId) {
		super(mainId, subId);
	}
}
