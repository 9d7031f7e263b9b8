package com.torrenex.data.vmdata;

import com.torrenex.agent.config.telemetry.TelemetryUnit;

import java.io.Serializable;

/**
 * A telemetry line that the server records, as listed in the sparklines and thresholds.
 */
public class TelemetryType implements Serializable {
	private PersistentTelemetryIdentifier telemetryIdentifier;
	private String name;
	private TelemetryUnit unit;
	private boolean visible = true;

	public TelemetryType() {
	}

	public TelemetryType(PersistentTelemetryIdentifier telemetryIdentifier, String name, TelemetryUnit unit) {
		this.telemetryIdentifier = telemetryIdentifier;
		this.name = name;
		this.unit = unit;
	}

	public PersistentTelemetryIdentifier getTelemetryIdentifier() {
		return telemetryIdentifier;
	}

	public String getName() {
		return name;
	}

	public TelemetryUnit getUnit() {
		return unit;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The sub id that selects this line in the telemetry view of its main id.
	 */
	public String getSearchSubIdForTelemetry() {
		return telemetryIdentifier.getSubId();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TelemetryType && telemetryIdentifier.equals(((TelemetryType) o).telemetryIdentifier);
	}

	@Override
	public int hashCode() {
		return telemetryIdentifier.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
