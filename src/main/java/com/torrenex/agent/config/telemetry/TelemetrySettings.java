/*
 * Holds a group's MBean telemetries, starting empty; replacing the list is tracked through
 * changed, but edits to the returned list itself are not.
 */
package com.torrenex.agent.config.telemetry;

import com.torrenex.agent.config.base.OverridableSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The MBean telemetries of a group.
 */
public class TelemetrySettings extends OverridableSettings {

	private List<MBeanTelemetryConfig> mbeanTelemetries = new ArrayList<>();

	public List<MBeanTelemetryConfig> getMbeanTelemetries() {
		return mbeanTelemetries;
	}

	public void setMbeanTelemetries(List<MBeanTelemetryConfig> mbeanTelemetries) {
		this.mbeanTelemetries = changed("mbeanTelemetries", this.mbeanTelemetries, mbeanTelemetries);
	}
}
