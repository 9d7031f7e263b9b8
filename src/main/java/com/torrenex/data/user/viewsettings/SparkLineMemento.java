package com.torrenex.data.user.viewsettings;

import com.torrenex.data.vmdata.TelemetryType;

import java.io.Serializable;

/**
 * Remembers a telemetry that the VM tree shows as a sparkline column, by its combined id.
 */
public class SparkLineMemento implements Serializable {

	private String telemetryId;

	public SparkLineMemento() {
	}

	public SparkLineMemento(TelemetryType type) {
		this.telemetryId = type.getTelemetryIdentifier().getCombinedId();
	}

	public boolean matches(TelemetryType type) {
		return type.getTelemetryIdentifier().getCombinedId().equals(telemetryId);
	}
}
