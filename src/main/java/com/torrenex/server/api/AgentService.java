package com.torrenex.server.api;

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

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;

/**
 * The monitoring server as the web UI calls it: users, configuration, connected VMs and their
 * recorded data. ConfigService, VmService and RemoteVmService are the same service under the names
 * that other parts of the UI use.
 */
public interface AgentService extends Remote {

	/**
	 * Checks the login name, the password and, for users with two-factor authentication, the
	 * authenticator code, and returns the user.
	 */
	User login(String loginName, String password, String twoFactorCode) throws FailedLoginException, RemoteException;

	void logout(User user) throws RemoteException;

	boolean isTwoFactorEnabled() throws RemoteException;

	/**
	 * @param reload whether to read the settings anew instead of returning the cached ones
	 */
	GlobalConfig getGlobalConfig(boolean reload) throws RemoteException;

	/**
	 * Saves a user's own account settings: name, email, password and the security flags.
	 */
	void saveUser(User user) throws RemoteException;

	/**
	 * The configurations of all VM groups and pools, the root group among them.
	 */
	List<GroupConfig> getGroupConfigs() throws RemoteException;

	/**
	 * The key with which the user calls the server's API; the first request creates it.
	 */
	String getApiKey(User user) throws RemoteException;

	/**
	 * The users of the server.
	 */
	List<User> getUsers() throws RemoteException;

	/**
	 * The users who are logged in.
	 */
	List<User> getAllUsers() throws RemoteException;

	/**
	 * Saves the changes of the user list: the changed, removed and added users with their
	 * passwords.
	 *
	 * @throws CredentialException if a change is refused, e.g. a login name that is taken
	 */
	void savePasswords(SetListener<User> changes) throws CredentialException, RemoteException;

	List<LicenseKey> getLicenseKeys() throws RemoteException;

	/**
	 * Replaces the license keys; keys not known yet are read with LicenseKeyDecoder.
	 */
	void setLicenseKeys(List<LicenseKey> keys) throws RemoteException;

	void saveGlobalConfig(GlobalConfig globalConfig) throws RemoteException;

	/**
	 * The caps (see GlobalConfig) that the recorded data has reached.
	 */
	EnumSet<CapType> getReachedCaps() throws RemoteException;

	/**
	 * Starts the counting of distinct names anew.
	 */
	void resetCaps() throws RemoteException;

	VersionInfo getInstalledVersion() throws RemoteException;

	/**
	 * Asks the update site for a newer version.
	 *
	 * @return the installed and the new version, or null if there is none
	 */
	VersionInfo checkForUpdates() throws RemoteException;

	default AgentService getTelemetryService() {
		return this;
	}

	/**
	 * The custom telemetries that are shown, the MBean ones and the DEVOPS ones.
	 */
	List<CustomTelemetryNodeIdentifier> getCustomTelemetryNodeIdentifiers() throws RemoteException;

	/**
	 * The names of the DEVOPS telemetries that are hidden.
	 */
	List<String> getHiddenTelemetries() throws RemoteException;

	/**
	 * @param visibility whether each DEVOPS telemetry, by name, is shown
	 */
	void updateTelemetryVisibility(Map<String, Boolean> visibility) throws RemoteException;

	/**
	 * The whole configuration of the server, which writes itself as XML.
	 */
	ExternalConfig getConfigExporter() throws RemoteException;

	/**
	 * Reads a configuration file.
	 *
	 * @throws RemoteException if the text is no configuration file
	 */
	ExternalConfig parseConfig(String xml) throws RemoteException;

	/**
	 * Replaces the configuration of the server with the given one; the users who are logged in
	 * are kept.
	 */
	void saveServerConfig(ServerInitConfig config) throws CredentialException, RemoteException;

	List<LogFile> listLogFiles(LogSource source) throws RemoteException;

	/**
	 * @throws SecurityException if the path is not one of the server's log files
	 */
	LogReader openLogFile(String path) throws RemoteException;

	/**
	 * Whether the service runs in the process of the web UI, so that its files can be read directly.
	 */
	boolean isLocal() throws RemoteException;

	/**
	 * The server's clock, in milliseconds since 1970.
	 */
	long getCurrentTime() throws RemoteException;

	/**
	 * Whether the server has not been set up yet: it has no administrator.
	 */
	boolean isInstallMode() throws RemoteException;

	/**
	 * Sets up the server: creates the administrator's account and stores the license keys, the
	 * SMTP settings (null for none) and the configuration of the root group.
	 *
	 * @throws CredentialException if the server is set up already
	 * @throws RemoteException if a key is refused
	 */
	void setUp(String loginName, String fullName, String email, String passwordHash, List<String> licenseKeys, SmtpConfig smtpConfig,
			GroupConfig groupConfig) throws CredentialException, RemoteException;
}
