package com.torrenex.server.api;

import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.data.user.User;
import com.torrenex.service.log.model.LogFile;
import com.torrenex.service.log.model.LogReader;
import com.torrenex.service.log.model.LogSource;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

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
	 * Whether the server has not been set up yet: it has no administrator.
	 */
	boolean isInstallMode() throws RemoteException;

	/**
	 * Sets up the server: creates the administrator's account and stores the license keys, the
	 * SMTP settings (null for none) and the configuration of the root group.
	 *
	 * @throws CredentialException if the server is set up already or a key is refused
	 */
	void setUp(String loginName, String fullName, String email, String passwordHash, List<String> licenseKeys, SmtpConfig smtpConfig,
			GroupConfig groupConfig) throws CredentialException, RemoteException;
}
