/*
 * Wraps the group configurations in a list so they can be exported and imported as one
 * ExternalConfig file.
 */
package com.torrenex.data.config.external;

import com.torrenex.data.config.GroupConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Exported group configurations, parents before children.
 */
public class RecordingConfig extends ExternalConfig {

	private List<GroupConfig> groupConfigs = new ArrayList<>();

	public RecordingConfig() {
	}

	public RecordingConfig(Collection<GroupConfig> groupConfigs) {
		// Copies the given collection, so later changes to it don't reach this config.
		this.groupConfigs = new ArrayList<>(groupConfigs);
	}

	public List<GroupConfig> getGroupConfigs() {
		return groupConfigs;
	}
}
