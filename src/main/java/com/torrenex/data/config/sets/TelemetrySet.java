/*
 * Names a list of MBean telemetry configurations so it can be saved and later added to other
 * groups.
 */
package com.torrenex.data.config.sets;

import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;

import java.util.Collection;

/**
 * A saved set of MBean telemetries.
 */
public class TelemetrySet extends AbstractSet<MBeanTelemetryConfig> {

	public TelemetrySet() {
	}

	public TelemetrySet(String name, Collection<MBeanTelemetryConfig> items) {
		super(name, items);
	}
}
