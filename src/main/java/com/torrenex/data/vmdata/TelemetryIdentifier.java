package com.torrenex.data.vmdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names one telemetry line: the main id of the telemetry ({@link Telemetry}, a probe or a custom
 * telemetry) and the sub id of the line within it.
 */
public class TelemetryIdentifier implements Serializable {
	private String mainId = "";
	private String subId = "";

	public TelemetryIdentifier() {
	}

	public TelemetryIdentifier(String mainId, String subId) {
		this.mainId = mainId;
		this.subId = subId;
	}

	public String getMainId() {
		return mainId;
	}

	public String getSubId() {
		return subId;
	}

	/**
	 * "mainId:subId", the key of the telemetry type registry.
	 */
	public String getCombinedId() {
		return mainId + ":" + subId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TelemetryIdentifier && getCombinedId().equals(((TelemetryIdentifier) o).getCombinedId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(mainId, subId);
	}

	@Override
	public String toString() {
		return getCombinedId();
	}
}
