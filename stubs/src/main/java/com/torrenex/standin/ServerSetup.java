// Stand-in for the monitoring server's first-run setup: it creates the first administrator with the license keys, SMTP settings and root group configuration of the setup wizard.
package com.torrenex.standin;

import com.torrenex.core.license.LicenseKeyDecoder;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.User;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.CredentialException;

/**
 * Sets up a server that has no administrator yet. Like a remote server it keeps copies of what it
 * is given.
 */
class ServerSetup {

	private final List<User> users;
	private final List<GroupConfig> groupConfigs;
	/** The license keys of the setup, as LicenseKeyDecoder read them. */
	final List<LicenseKey> licenseKeys = new ArrayList<>();

	ServerSetup(List<User> users, List<GroupConfig> groupConfigs) {
		this.users = users;
		this.groupConfigs = groupConfigs;
	}

	boolean isInstallMode() {
		return users.stream().noneMatch(user -> user.getAccessLevel() == AccessLevel.ADMIN);
	}

	void setUp(User admin, List<String> keyTexts, SmtpConfig smtpConfig, GroupConfig groupConfig, GlobalConfig globalConfig) throws CredentialException {
		if (!isInstallMode()) {
			throw new CredentialException("The server has been set up already");
		}
		List<LicenseKey> keys = new ArrayList<>();
		for (String keyText : keyTexts) {
			try {
				keys.add(LicenseKeyDecoder.decode(keyText, null));
			} catch (IllegalArgumentException e) {
				throw new CredentialException(e.getMessage());
			}
		}
		licenseKeys.addAll(keys);
		admin.setAccessLevel(AccessLevel.ADMIN);
		admin.setId(users.stream().mapToLong(User::getId).max().orElse(0) + 1);
		users.add(admin);
		if (smtpConfig != null) {
			globalConfig.setSmtpConfig(UserStore.copy(smtpConfig));
		}
		GroupConfig root = UserStore.copy(groupConfig);
		groupConfigs.replaceAll(group -> group.isRoot() ? root : group);
	}
}
