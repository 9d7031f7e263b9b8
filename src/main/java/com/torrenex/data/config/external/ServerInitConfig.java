/*
 * Bundles the global settings, the group recording configuration, the users and the license keys
 * into one ExternalConfig file. The two-argument constructor sets only the settings and the
 * recording configuration. The users and license keys stay empty lists until they are set.
 */
package com.torrenex.data.config.external;

import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole configuration of a server: its settings and the recording configuration of all
 * groups.
 */
public class ServerInitConfig extends ExternalConfig {

	private GlobalConfig globalConfig = new GlobalConfig();
	private RecordingConfig recordingConfig = new RecordingConfig();

	public ServerInitConfig() {
	}

	/**
	 * Stores the given objects without copying them, so the caller shares them with this config.
	 */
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

	private List<User> users = new ArrayList<>();
	private List<LicenseKey> licenseKeys = new ArrayList<>();

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<LicenseKey> getLicenseKeys() {
		return licenseKeys;
	}

	public void setLicenseKeys(List<LicenseKey> licenseKeys) {
		this.licenseKeys = licenseKeys;
	}
}
