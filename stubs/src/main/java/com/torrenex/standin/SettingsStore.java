// Stand-in for the monitoring server's settings: global settings, caps, license keys, hidden
// telemetries, version data and the export and import of the whole configuration.
package com.torrenex.standin;

import com.torrenex.core.license.LicenseKeyDecoder;
import com.torrenex.core.update.VersionInfo;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.external.ExternalConfig;
import com.torrenex.data.config.external.RecordingConfig;
import com.torrenex.data.config.external.ServerInitConfig;
import com.torrenex.data.transactions.CapType;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The server's settings, read from the seed. Callers get copies, as from a remote server.
 */
class SettingsStore {

	GlobalConfig globalConfig;
	final List<GroupConfig> groupConfigs;
	private final UserStore userStore;
	private List<LicenseKey> licenseKeys;
	private final EnumSet<CapType> reachedCaps = EnumSet.noneOf(CapType.class);
	private final Set<String> devopsTelemetries = new TreeSet<>();
	private final Set<String> hiddenTelemetries = new TreeSet<>();
	private final VersionInfo installedVersion;
	private final String availableVersion;

	SettingsStore(Seed seed, List<GroupConfig> groupConfigs, UserStore userStore) {
		this.globalConfig = seed.globalConfig;
		this.groupConfigs = groupConfigs;
		this.userStore = userStore;
		this.licenseKeys = new ArrayList<>(seed.licenseKeys);
		reachedCaps.addAll(seed.reachedCaps);
		devopsTelemetries.addAll(seed.devopsTelemetries);
		installedVersion = new VersionInfo(seed.version.version, seed.version.build, null);
		availableVersion = seed.version.available;
	}

	void saveGlobalConfig(GlobalConfig config) {
		globalConfig = UserStore.copy(config);
	}

	EnumSet<CapType> getReachedCaps() {
		return EnumSet.copyOf(reachedCaps.isEmpty() ? EnumSet.noneOf(CapType.class) : reachedCaps);
	}

	void resetCaps() {
		reachedCaps.clear();
	}

	List<LicenseKey> getLicenseKeys() {
		return UserStore.copy(new ArrayList<>(licenseKeys));
	}

	/**
	 * Keeps the keys it holds already; a new key is read with the decoder, which refuses the keys
	 * it can't read.
	 */
	void setLicenseKeys(List<LicenseKey> keys) throws RemoteException {
		List<LicenseKey> result = new ArrayList<>();
		for (LicenseKey key : keys) {
			LicenseKey known = licenseKeys.stream().filter(k -> k.getKeyText().equals(key.getKeyText())).findFirst().orElse(null);
			try {
				result.add(known != null ? known : LicenseKeyDecoder.decode(key.getKeyText(), null));
			} catch (IllegalArgumentException e) {
				throw new RemoteException(e.getMessage());
			}
		}
		licenseKeys = result;
	}

	VersionInfo getInstalledVersion() {
		return installedVersion;
	}

	/**
	 * The update site of the stand-in is the seed's available version.
	 */
	VersionInfo checkForUpdates() {
		if (availableVersion == null || availableVersion.equals(installedVersion.getVersion())) {
			return null;
		}
		return new VersionInfo(installedVersion.getVersion(), installedVersion.getBuild(), availableVersion);
	}

	List<CustomTelemetryNodeIdentifier> getDevopsTelemetries() {
		List<CustomTelemetryNodeIdentifier> result = new ArrayList<>();
		for (String name : devopsTelemetries) {
			if (!hiddenTelemetries.contains(name)) {
				result.add(new CustomTelemetryNodeIdentifier(CustomTelemetryNodeIdentifier.Type.DEVOPS, name, null));
			}
		}
		return result;
	}

	List<String> getHiddenTelemetries() {
		return new ArrayList<>(hiddenTelemetries);
	}

	void updateTelemetryVisibility(Map<String, Boolean> visibility) {
		visibility.forEach((name, visible) -> {
			if (visible) {
				hiddenTelemetries.remove(name);
			} else {
				hiddenTelemetries.add(name);
			}
		});
	}

	ServerInitConfig export() {
		ServerInitConfig config = new ServerInitConfig(UserStore.copy(globalConfig), new RecordingConfig(UserStore.copy(new ArrayList<>(groupConfigs))));
		config.setUsers(userStore.getUsers());
		config.setLicenseKeys(getLicenseKeys());
		return config;
	}

	ExternalConfig parse(String xml) throws RemoteException {
		try {
			return ExternalConfig.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	void importConfig(ServerInitConfig config) {
		globalConfig = config.getGlobalConfig();
		groupConfigs.clear();
		groupConfigs.addAll(config.getRecordingConfig().getGroupConfigs());
		if (groupConfigs.stream().noneMatch(GroupConfig::isRoot)) {
			groupConfigs.add(0, GroupConfig.createDefault());
		}
		licenseKeys = new ArrayList<>(config.getLicenseKeys());
		userStore.replaceUsers(config.getUsers());
	}
}
