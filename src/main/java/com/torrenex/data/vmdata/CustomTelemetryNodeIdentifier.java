package com.torrenex.data.vmdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * A custom telemetry: one defined from MBeans in the recording settings, or one that the
 * application publishes with the telemetry annotation (DEVOPS).
 */
public class CustomTelemetryNodeIdentifier implements Serializable {
	public enum Type {
		MBEAN, DEVOPS
	}

	private Type type;
	private String name;
	private String devopsSubId;

	public CustomTelemetryNodeIdentifier() {
	}

	public CustomTelemetryNodeIdentifier(Type type, String name, String devopsSubId) {
		this.type = type;
		this.name = name;
		this.devopsSubId = devopsSubId;
	}

	public Type getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * The sub id of the lines of a DEVOPS telemetry, null for MBEAN telemetries.
	 */
	public String getDevopsSubId() {
		return devopsSubId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CustomTelemetryNodeIdentifier)) {
			return false;
		}
		CustomTelemetryNodeIdentifier other = (CustomTelemetryNodeIdentifier) o;
		return type == other.type && Objects.equals(name, other.name) && Objects.equals(devopsSubId, other.devopsSubId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, name, devopsSubId);
	}
}
