/*
 * Identifies a threshold by the line it watches plus an optional custom name, so one line can
 * carry several thresholds that differ only by name; it serves as a map key, e.g. for violation
 * counts.
 */
package com.torrenex.data.vmdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names a threshold: the telemetry line it watches and its custom name, null if it has none.
 */
public class ThresholdIdentifier implements Serializable {
	private TelemetryIdentifier telemetryIdentifier;
	private String customName;

	public ThresholdIdentifier() {
	}

	public ThresholdIdentifier(TelemetryIdentifier telemetryIdentifier, String customName) {
		this.telemetryIdentifier = telemetryIdentifier;
		this.customName = customName;
	}

	public TelemetryIdentifier getTelemetryIdentifier() {
		return telemetryIdentifier;
	}

	public String getCustomName() {
		return customName;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ThresholdIdentifier)) {
			return false;
		}
		ThresholdIdentifier other = (ThresholdIdentifier) o;
		// Line identity comes from TelemetryIdentifier.equals, which compares combined ids; a null
		// custom name only matches another null.
		return telemetryIdentifier.equals(other.telemetryIdentifier) && Objects.equals(customName, other.customName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(telemetryIdentifier, customName);
	}
}
