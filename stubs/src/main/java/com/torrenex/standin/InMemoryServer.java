// Stand-in for the monitoring server: its services for the web UI, in memory, on the seed's data.
package com.torrenex.standin;

import com.torrenex.common.beans.SetListener;
import com.torrenex.core.update.VersionInfo;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.external.ExternalConfig;
import com.torrenex.data.config.external.ServerInitConfig;
import com.torrenex.data.transactions.CapType;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.data.user.User;
import com.torrenex.service.log.model.LogFile;
import com.torrenex.service.log.model.LogReader;
import com.torrenex.service.log.model.LogSource;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.common.util.PasswordUtil;
import com.torrenex.security.totp.TotpVerifier;

import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;

public class InMemoryServer implements ConfigService {

	private final List<User> users = new ArrayList<>();
	private final List<GroupConfig> groupConfigs = new ArrayList<>();
	final VmRegistry vms;
	private final UserStore userStore = new UserStore(users);
	private final SettingsStore settings;
	private final Map<String, String> apiKeys = new HashMap<>();
	private final ServerLogs logs = new ServerLogs();
	private final ServerSetup setup;

	public InMemoryServer(Seed seed) {
		vms = new VmRegistry(seed.vms);
		long id = 1;
		for (Seed.SeedUser seedUser : seed.users) {
			if (seedUser.password != null) {
				seedUser.setPasswordHash(PasswordUtil.hashPassword(seedUser.password));
				seedUser.password = null;
			}
			seedUser.setId(id++);
			users.add(seedUser);
		}
		settings = new SettingsStore(seed, groupConfigs, userStore);
		setup = new ServerSetup(users, groupConfigs, settings);
		groupConfigs.add(GroupConfig.createDefault());
		for (GroupConfig group : seed.groupConfigs) {
			if (!group.isRoot()) {
				groupConfigs.add(group);
			}
		}
	}

	@Override
	public synchronized User login(String loginName, String password, String twoFactorCode) throws FailedLoginException {
		User user = users.stream().filter(u -> u.getLoginName().equals(loginName)).findFirst().orElse(null);
		if (user == null || !PasswordUtil.checkPassword(password, user.getPasswordHash())) {
			throw new FailedLoginException("Wrong login name or password");
		}
		if (settings.globalConfig.isUse2fa() && user.isUse2fa() && !user.isReset2fa() && !TotpVerifier.verify(user.getTotpSecret() == null ? null : base32(user.getTotpSecret()), twoFactorCode)) {
			throw new FailedLoginException("Wrong authenticator code");
		}
		user.setLastLogin(new Date());
		userStore.loggedIn(user);
		return UserStore.copy(user);
	}

	@Override
	public synchronized void logout(User user) {
		userStore.loggedOut(user);
	}

	@Override
	public void saveUser(User user) throws RemoteException {
		userStore.saveUser(user);
	}

	@Override
	public synchronized List<GroupConfig> getGroupConfigs() {
		return UserStore.copy(new ArrayList<>(groupConfigs));
	}

	@Override
	public synchronized String getApiKey(User user) {
		return apiKeys.computeIfAbsent(user.getLoginName(), name -> String.format("%032x", new java.math.BigInteger(128, new java.security.SecureRandom())));
	}

	@Override
	public boolean isTwoFactorEnabled() {
		return settings.globalConfig.isUse2fa();
	}

	@Override
	public synchronized GlobalConfig getGlobalConfig(boolean reload) {
		return UserStore.copy(settings.globalConfig);
	}

	@Override
	public synchronized List<User> getUsers() {
		return userStore.getUsers();
	}

	@Override
	public synchronized List<User> getAllUsers() {
		return userStore.getLoggedInUsers();
	}

	@Override
	public synchronized void savePasswords(SetListener<User> changes) throws CredentialException {
		userStore.savePasswords(changes);
	}

	@Override
	public synchronized List<LicenseKey> getLicenseKeys() {
		return settings.getLicenseKeys();
	}

	@Override
	public synchronized void setLicenseKeys(List<LicenseKey> keys) throws RemoteException {
		settings.setLicenseKeys(keys);
	}

	@Override
	public synchronized void saveGlobalConfig(GlobalConfig globalConfig) {
		settings.saveGlobalConfig(globalConfig);
	}

	@Override
	public synchronized EnumSet<CapType> getReachedCaps() {
		return settings.getReachedCaps();
	}

	@Override
	public synchronized void resetCaps() {
		settings.resetCaps();
	}

	@Override
	public VersionInfo getInstalledVersion() {
		return settings.getInstalledVersion();
	}

	@Override
	public VersionInfo checkForUpdates() {
		return settings.checkForUpdates();
	}

	@Override
	public synchronized List<CustomTelemetryNodeIdentifier> getCustomTelemetryNodeIdentifiers() {
		return settings.getDevopsTelemetries();
	}

	@Override
	public synchronized List<String> getHiddenTelemetries() {
		return settings.getHiddenTelemetries();
	}

	@Override
	public synchronized void updateTelemetryVisibility(Map<String, Boolean> visibility) {
		settings.updateTelemetryVisibility(visibility);
	}

	@Override
	public synchronized ExternalConfig getConfigExporter() {
		return settings.export();
	}

	@Override
	public ExternalConfig parseConfig(String xml) throws RemoteException {
		return settings.parse(xml);
	}

	@Override
	public synchronized void saveServerConfig(ServerInitConfig config) {
		settings.importConfig(config);
	}

	@Override
	public List<LogFile> listLogFiles(LogSource source) throws RemoteException {
		return logs.list();
	}

	@Override
	public LogReader openLogFile(String path) {
		return logs.open(path);
	}

	@Override
	public boolean isLocal() {
		return true;
	}

	private static byte[] base32(String text) {
		ByteBuffer out = ByteBuffer.allocate(text.length() * 5 / 8);
		int buffer = 0;
		int bits = 0;
		for (char c : text.toUpperCase().replace("=", "").toCharArray()) {
			buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
			bits += 5;
			if (bits >= 8) {
				out.put((byte) (buffer >> (bits - 8)));
				bits -= 8;
			}
		}
		return java.util.Arrays.copyOf(out.array(), out.position());
	}

	@Override
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public synchronized boolean isInstallMode() {
		return setup.isInstallMode();
	}

	@Override
	public synchronized void setUp(String loginName, String fullName, String email, String passwordHash, List<String> licenseKeys,
			SmtpConfig smtpConfig, GroupConfig groupConfig) throws CredentialException, RemoteException {
		User admin = new User();
		admin.setLoginName(loginName);
		admin.setFullName(fullName);
		admin.setEmail(email);
		admin.setPasswordHash(passwordHash);
		setup.setUp(admin, licenseKeys, smtpConfig, groupConfig);
	}
}
