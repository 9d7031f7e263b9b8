package com.torrenex.data.config.external;

import com.torrenex.data.config.GlobalConfig;

/**
 * The whole configuration of a server: its settings and the recording configuration of all
 * groups.
 */
public class ServerInitConfig extends ExternalConfig {

	private GlobalConfig globalConfig = new GlobalConfig();
	private RecordingConfig recordingConfig = new RecordingConfig();

	public ServerInitConfig() {
	}

	public ServerInitConfig(GlobalConfig globalConfig, RecordingConfig recordingConfig) {
		this.globalConfig = globalConfig;
		this.recordingConfig = recordingConfig;
	}

	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	public RecordingConfig getRecordingConfig() {
		return recordingConfig;
	}
}
