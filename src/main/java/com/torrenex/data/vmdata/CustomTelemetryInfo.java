package com.torrenex.data.vmdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom telemetries that the server knows, with the node name that each assigned sub id of
 * the CUSTOM telemetry belongs to.
 */
public class CustomTelemetryInfo implements Serializable {
	private List<CustomTelemetryNodeIdentifier> customTelemetryNodeIdentifiers = new ArrayList<>();
	private Map<String, String> assignedIdToNodeName = new HashMap<>();

	public List<CustomTelemetryNodeIdentifier> getCustomTelemetryNodeIdentifiers() {
		return customTelemetryNodeIdentifiers;
	}

	public Map<String, String> getAssignedIdToNodeName() {
		return assignedIdToNodeName;
	}
}
