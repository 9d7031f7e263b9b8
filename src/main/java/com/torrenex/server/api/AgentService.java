package com.torrenex.server.api;

import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.user.User;

import java.rmi.Remote;
import java.rmi.RemoteException;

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
	 * The key with which the user calls the server's API; the first request creates it.
	 */
	String getApiKey(User user) throws RemoteException;
}
