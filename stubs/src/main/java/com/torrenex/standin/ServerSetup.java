// Stand-in for the monitoring server's first-run setup: it creates the first administrator with the license keys, SMTP settings and root group configuration of the setup wizard.
package com.torrenex.standin;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.User;

import java.rmi.RemoteException;
import java.util.List;

import javax.security.auth.login.CredentialException;

/**
 * Sets up a server that has no administrator yet. Like a remote server it keeps copies of what it
 * is given.
 */
class ServerSetup {

	private final List<User> users;
	private final List<GroupConfig> groupConfigs;
	private final SettingsStore settings;

	ServerSetup(List<User> users, List<GroupConfig> groupConfigs, SettingsStore settings) {
		this.users = users;
		this.groupConfigs = groupConfigs;
		this.settings = settings;
	}

	boolean isInstallMode() {
		return users.stream().noneMatch(user -> user.getAccessLevel() == AccessLevel.ADMIN);
	}

	/**
	 * @throws RemoteException if a key is refused
	 */
	void setUp(User admin, List<String> keyTexts, SmtpConfig smtpConfig, GroupConfig groupConfig) throws CredentialException, RemoteException {
		if (!isInstallMode()) {
			throw new CredentialException("The server has been set up already");
		}
		List<LicenseKey> keys = settings.getLicenseKeys();
		for (String keyText : keyTexts) {
			LicenseKey key = new LicenseKey();
			key.setKeyText(keyText);
			keys.add(key);
		}
		settings.setLicenseKeys(keys);
		admin.setAccessLevel(AccessLevel.ADMIN);
		admin.setId(users.stream().mapToLong(User::getId).max().orElse(0) + 1);
		users.add(admin);
		if (smtpConfig != null) {
			settings.globalConfig.setSmtpConfig(UserStore.copy(smtpConfig));
		}
		GroupConfig root = UserStore.copy(groupConfig);
		groupConfigs.replaceAll(group -> group.isRoot() ? root : group);
	}
}
