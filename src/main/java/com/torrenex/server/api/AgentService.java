package com.torrenex.server.api;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.shared.data.threshold.ViolationStats;
import com.torrenex.agent.session.AgentSession;
import com.torrenex.data.agent.ArchiveFile;
import com.torrenex.data.agent.ArchiveFileType;
import com.torrenex.data.dashboard.Alert;
import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.dashboard.TimelineType;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.data.vmdata.VmFilter;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.common.beans.SetListener;
import com.torrenex.core.update.VersionInfo;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.config.sets.ActionSet;
import com.torrenex.data.config.sets.TelemetrySet;
import com.torrenex.data.config.sets.ThresholdSet;
import com.torrenex.data.config.sets.TransactionDefSet;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.transactions.TimeRequirement;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionDataType;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.data.transactions.TransactionTreeIdentifier;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.shared.navigation.NavigationDirection;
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

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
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
	 * The newest period of the interval with recorded data of the type, for the VM, pool or group
	 * (null: all VMs).
	 */
	TransactionCursor fetchLatestCursor(VM vm, TransactionTreeInterval interval, TransactionDataType dataType) throws RemoteException;

	/**
	 * The period that starts at the time's period, or the one with data nearest to it.
	 */
	TransactionCursor fetchCursorAt(VM vm, TransactionTreeInterval interval, TransactionDataType dataType, long time, TimeRequirement requirement) throws RemoteException;

	/**
	 * The next or previous period with data (the gap tells the skipped time), or the neighbour
	 * without data if there is none.
	 */
	TransactionCursor fetchCursor(TransactionCursor cursor, NavigationDirection direction) throws RemoteException;

	TransactionCursor findCursor(TransactionCursor cursor, NavigationDirection direction) throws RemoteException;

	/**
	 * The cursor's period for another VM selection and interval.
	 */
	TransactionCursor fetchCursor(TransactionCursor cursor, VM vm, TransactionTreeInterval interval) throws RemoteException;

	/**
	 * The transactions of the cursor's period, summed over the VMs of its selection.
	 */
	TransactionTreeData getTransactionTree(TransactionCursor cursor) throws RemoteException;

	/**
	 * One value of a transaction tree node per period of the interval in the time range.
	 */
	TelemetryData getTransactionTimeLine(VM vm, TransactionTreeIdentifier node, TransactionTreeValueType valueType, TransactionTreeInterval interval, long startTime, long endTime) throws RemoteException;

	/**
	 * The VM groups and pools below the root group (the returned group), each with its threshold
	 * violations in the range.
	 */
	Group<Map<ThresholdIdentifier, ViolationStats>> getVmGroups(SparkLineRange range) throws RemoteException;

	/**
	 * The transactions per point of the range and the alerts of the range, for the VMs in the group,
	 * pool or VM.
	 */
	DashboardTimeline getDashboardTimeline(SparkLineRange range, VmIdentifier vm, TimelineType timelineType) throws RemoteException;

	/**
	 * The group, pool or VM with a sparkline of the range for each telemetry type; null if there is
	 * no such node.
	 */
	VmDataHolder getVmData(VmIdentifier vm, SparkLineRange range, List<TelemetryType> telemetryTypes) throws RemoteException;

	/**
	 * The business transactions of the range in the group, pool or VM, with their counts and times.
	 */
	Collection<DashboardTransaction> getDashboardTransactions(SparkLineRange range, VmIdentifier vm) throws RemoteException;

	/**
	 * All telemetry types that the server records.
	 */
	Collection<TelemetryType> fetchTelemetryTypes() throws RemoteException;

	/**
	 * Stores the user's choices in the views with the user.
	 */
	void saveViewSettings(User user) throws RemoteException;

	/**
	 * The path of the agent jar on the server's machine.
	 */
	String getJarPath() throws RemoteException;

	/**
	 * Whether agents connect through SSL with the server's key store ssl/agent.ks.
	 */
	boolean isSecured() throws RemoteException;

	File getServerDirectory() throws RemoteException;

	/**
	 * The archive of the agent files for installing the agent on another machine.
	 */
	ArchiveFile getArchiveFile(ArchiveFileType type) throws RemoteException;

	/**
	 * The server's clock, in milliseconds since 1970.
	 */
	long getCurrentTime() throws RemoteException;

	/**
	 * Replaces the configurations of all groups and pools with the given ones; a configuration
	 * without an id gets one.
	 */
	void saveGroupConfigs(List<GroupConfig> groupConfigs) throws RemoteException;

	List<ThresholdSet> getThresholdSets() throws RemoteException;

	List<TelemetrySet> getTelemetrySets() throws RemoteException;

	List<TransactionDefSet> getTransactionDefSets() throws RemoteException;

	List<ActionSet> getActionSets() throws RemoteException;

	/**
	 * Replaces the saved sets of the given kind.
	 */
	void saveSets(Class<?> setClass, List<? extends AbstractSet<?>> sets) throws RemoteException;

	/**
	 * The pooled VMs with the instance ids.
	 */
	Collection<VM> findVms(long[] instanceIds) throws RemoteException;

	/**
	 * The VMs that the filter lets through, in their groups and pools, each with its sparklines of
	 * the range; a group or pool that holds none of them has no data.
	 */
	Group<VmDataHolder> fetchVmData(VmFilter filter, SparkLineRange range, List<TelemetryType> telemetryTypes) throws RemoteException;

	/**
	 * The agent of the VM, null if the VM is not connected.
	 */
	AgentSession findSession(VM vm) throws RemoteException;

	void triggerGc(VM vm) throws RemoteException;

	/**
	 * Takes a memory snapshot of the VM and delivers it to the user's inbox.
	 */
	void requestHeapDump(VM vm) throws RemoteException;

	/**
	 * Takes a thread dump of the VM and delivers it to the user's inbox.
	 */
	void requestThreadDump(VM vm) throws RemoteException;

	/**
	 * Stops monitoring the VM and loads the profiling agent into it, listening on the port (0: a
	 * port that the agent chooses).
	 */
	void detachVm(VM vm, int port) throws RemoteException;

	/**
	 * The saved sets of business transaction definitions.
	 */
	default List<TransactionDefSet> getSets() throws RemoteException {
		return getTransactionDefSets();
	}

	/**
	 * All VMs, pools and groups that agents have reported.
	 */
	List<VM> getAllVms() throws RemoteException;

	/**
	 * The VMs whose agents are connected now.
	 */
	List<VM> getConnectedVms() throws RemoteException;

	/**
	 * Removes a VM, or a group or pool with the VMs in it.
	 *
	 * @return false, and nothing is removed, while the VM or one in the group is connected
	 */
	boolean deleteVm(VM vm) throws RemoteException;

	/**
	 * The classes of a connected VM, with the nested classes if asked for.
	 */
	Collection<String> getClassNames(VM vm, boolean includeSubtypes) throws RemoteException;

	/**
	 * The number of instances of each class of a connected VM.
	 */
	Map<String, Integer> getClassCounts(VM vm) throws RemoteException;

	/**
	 * The methods of the classes of a connected VM, given by their names separated by commas.
	 */
	Collection<MethodDescriptor> getMethods(String classSpec, VM vm) throws RemoteException;

	/**
	 * The classes of the class archive.
	 */
	Collection<String> getArchivedClassNames() throws RemoteException;

	/**
	 * The methods of the classes of the class archive, given by their names separated by commas.
	 */
	Collection<MethodDescriptor> getArchivedMethods(String classSpec) throws RemoteException;

	/**
	 * The alerts of the VMs in the group, pool or VM in the time range, the latest first.
	 */
	List<Alert> getAlerts(VmIdentifier vm, long startTime, long endTime) throws RemoteException;

	/**
	 * The object names of the MBeans of a connected VM.
	 *
	 * @param includeServerDelegate whether the MBean server's own delegate MBean is listed too
	 */
	Collection<String> getObjectNames(VM vm, boolean includeServerDelegate) throws RemoteException;

	/**
	 * An MBean of a connected VM.
	 *
	 * @param readValues whether the values of the readable attributes are read
	 * @param includeOperations whether the info lists the operations
	 */
	com.torrenex.agent.jmx.MBeanData getMBean(VM vm, String objectName, boolean readValues, boolean includeOperations) throws RemoteException;

	com.torrenex.agent.jmx.AttributeResult setAttributeValue(VM vm, String objectName, javax.management.MBeanAttributeInfo attribute, Object value) throws RemoteException;

	com.torrenex.agent.jmx.OperationResult invokeOperation(VM vm, String objectName, javax.management.MBeanOperationInfo operation, Object[] parameters) throws RemoteException;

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
