package com.torrenex.web.config.common.telemetry;

import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.TelemetryIdentifier;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.WebApplication;

/**
 * Finds the telemetry lines that the server records by their identifiers.
 */
public final class TelemetryTypeLookup {

	private TelemetryTypeLookup() {
	}

	/**
	 * The telemetry line of the identifier, or null if the server records none.
	 */
	public static TelemetryType lookup(TelemetryIdentifier identifier) {
		return identifier == null ? null : WebApplication.getInstance().getTelemetryTypes().get(identifier.getCombinedId());
	}

	/**
	 * The threshold's custom name if it has one, else the name of its telemetry line.
	 */
	public static String getDisplayName(Threshold threshold) {
		String customName = threshold.getCustomName().getUsedValue();
		if (customName != null && !customName.isEmpty()) {
			return customName;
		}
		TelemetryType type = lookup(threshold.getTelemetryIdentifier());
		if (type != null) {
			return type.getName();
		}
		return threshold.getTelemetryIdentifier() == null ? "" : threshold.getTelemetryIdentifier().getCombinedId();
	}
}
