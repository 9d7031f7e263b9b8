package com.torrenex.server.api;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.data.snapshot.heap.HeapViewType;
import com.torrenex.data.vmdata.CustomTelemetryInfo;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.agent.sampling.SampleResult;
import com.torrenex.common.cursor.Direction;
import com.healthmarketscience.rmiio.RemoteInputStream;
import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.common.cursor.CursorMove;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.data.sampling.SampleCursor;
import com.torrenex.data.sampling.SampleData;
import com.torrenex.data.sampling.SampleHistogramData;
import com.torrenex.data.sampling.SampleTransactionNameSource;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotAvailableState;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.user.InboxItem;
import com.torrenex.data.vmdata.VM;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.shared.changes.ChangeType;
import com.shared.data.threshold.ViolationStats;
import com.torrenex.agent.session.AgentSession;
import com.torrenex.data.agent.ArchiveFile;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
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
import com.torrenex.data.transactions.RemoteCall;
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
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.EnumSet;
import java.util.Map;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;
import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;
import com.ejt.framework.util.LongHolder;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import java.util.Map;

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
	 * The threshold violations in the time range, counted per threshold: for a VM, or for a group
	 * or pool with its groups, pools and VMs below it; null for all VMs.
	 */
	Group<Map<ThresholdIdentifier, LongHolder>> fetchViolations(VM vm, long startTime, long endTime) throws RemoteException;

	/**
	 * The group, pool or VM with a sparkline of the range for each telemetry type; null for all
	 * VMs.
	 */
	VmDataHolder getVmData(VM vm, SparkLineRange range, Collection<TelemetryType> telemetryTypes) throws RemoteException;

	/**
	 * The values of the telemetry (by main id) of the VM, group or pool in the interval that ends
	 * at the end time.
	 */
	TelemetryData getTelemetryData(VM vm, String telemetryId, TelemetryInterval interval, long endTime) throws RemoteException;

	TelemetryData getCustomTelemetryData(VM vm, CustomTelemetryNodeIdentifier node, TelemetryInterval interval, long endTime) throws RemoteException;

	/**
	 * The custom telemetries that the VMs record.
	 */
	CustomTelemetryInfo getCustomTelemetryInfo() throws RemoteException;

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
	 * The method sample of the transaction (of all policy types if null) in the VM, or in the
	 * VMs of a pool or group, at the time or the latest before it (within the interval if one is
	 * given), else the first after it; the latest sample for a time of 0 or less.
	 */
	SampleCursor findSampleCursor(TransactionInfo transaction, PolicyEventType policyType, VM vm, long time, TransactionTreeInterval interval) throws RemoteException;

	/**
	 * The previous or next method sample; a cursor without data if there is none.
	 */
	SampleCursor moveCursor(SampleCursor cursor, CursorMove move) throws RemoteException;

	SampleData getCallTree(SampleCursor cursor) throws RemoteException;

	/**
	 * Asks the agent of a connected VM to record method samples of the next invocations of the
	 * transaction.
	 */
	void recordSamples(VM vm, TransactionInfo transaction, int count) throws RemoteException;

	Collection<VM> getConnectedPoolVms(VM pool) throws RemoteException;

	/**
	 * The number of method samples of the cursor's transaction per hour.
	 */
	SampleHistogramData getSampleHistogram(SampleCursor cursor) throws RemoteException;

	/**
	 * The average call tree of the method samples of the cursor's transaction in the time range.
	 */
	CallTreeNode getAveragedCallTree(SampleCursor cursor, long startTime, long endTime) throws RemoteException;

	/**
	 * The transactions with method samples in the VM from the source's time range.
	 */
	Set<TransactionInfo> getTransactions(VM vm, SampleTransactionNameSource nameSource, PolicyEventType policyType) throws RemoteException;

	/**
	 * The snapshots of the VM, or of the VMs in a pool or group, from the start time up to the end.
	 */
	Collection<Snapshot> listSnapshots(VM vm, SnapshotType type, long startTime, long endTime) throws RemoteException;

	/**
	 * The snapshot before or after the time, or for CURRENT the one at the time or the latest
	 * before it; null if there is none.
	 */
	Snapshot findSnapshot(VM vm, SnapshotType type, long timestamp, NavigationDirection direction) throws RemoteException;

	SnapshotAvailableState getAvailableState(VM vm, SnapshotType type, long timestamp) throws RemoteException;

	/**
	 * Deletes the snapshots; those that are gone already are left out.
	 */
	void deleteSnapshots(Collection<Snapshot> snapshots) throws RemoteException;

	/**
	 * The snapshot files of the type (all types if null) of the VM, or of the VMs in a pool or
	 * group (all VMs if null), newest first.
	 */
	List<SnapshotFile> getSnapshotFiles(SnapshotFileType type, VM vm) throws RemoteException;

	/**
	 * The snapshot file with the id, null if there is none.
	 */
	SnapshotFile getSnapshot(long id) throws RemoteException;

	default SnapshotFile getFile(Long id) throws RemoteException {
		return getSnapshot(id);
	}

	default SnapshotFile loadSnapshotFile(Long id) throws RemoteException {
		return getSnapshot(id);
	}

	/**
	 * Saves the name of a snapshot file.
	 */
	void saveSnapshotFile(SnapshotFile file) throws RemoteException;

	/**
	 * Deletes the snapshot files for good; those that are gone already are left out.
	 */
	void deleteSnapshotFiles(Collection<SnapshotFile> files) throws RemoteException;

	/**
	 * The stored size of the file.
	 */
	long getFileSize(SnapshotFile file) throws RemoteException;

	default long getCompressedLength(SnapshotFile file) throws RemoteException {
		return getFileSize(file);
	}

	/**
	 * The stored content of the file, for a server that is not local.
	 */
	RemoteInputStream getStream(SnapshotFile file) throws RemoteException;

	default RemoteInputStream openRemoteStream(SnapshotFile file) throws RemoteException {
		return getStream(file);
	}

	/**
	 * The inbox of the logged-in user, newest first.
	 */
	List<InboxItem> getInboxItems() throws RemoteException;

	/**
	 * Deletes items from the logged-in user's inbox; those that are gone already are left out.
	 */
	void deleteInboxItems(Collection<InboxItem> items) throws RemoteException;

	/**
	 * What changed for the logged-in user since this session last asked, e.g. INBOX for new items
	 * in the inbox.
	 */
	Set<ChangeType> getChanges() throws RemoteException;

	/**
	 * Saves the read mark of an item of the logged-in user's inbox; an item that is gone is left
	 * out.
	 */
	void saveInboxItem(InboxItem item) throws RemoteException;

	/**
	 * Takes a heap snapshot of the VM.
	 *
	 * @return null if the VM is not connected
	 */
	Snapshot takeHeapSnapshot(VM vm) throws RemoteException;

	/**
	 * The class histogram of a heap snapshot.
	 */
	HeapData getHeapData(Snapshot snapshot) throws RemoteException;

	/**
	 * The instance count or size of a class (or package) in the heap snapshots of the VM in the
	 * range.
	 */
	TelemetryData getHeapHistory(VM vm, String name, HeapViewType viewType, HeapValueType valueType, long startTime, long endTime) throws RemoteException;

	/**
	 * The object names of the VM's MBeans.
	 *
	 * @param allDomains false to leave out the MBean server's own domain JMImplementation
	 */
	Collection<String> getObjectNames(VM vm, boolean allDomains) throws RemoteException;

	/**
	 * @param attributes whether the attributes are read with their values
	 * @param operations whether the operations are listed
	 */
	MBeanData getMBean(VM vm, String objectName, boolean attributes, boolean operations) throws RemoteException;

	/**
	 * Sets the attribute and reads it back; a refusal of the MBean is the result's error message.
	 */
	AttributeResult setAttributeValue(VM vm, String objectName, MBeanAttributeInfo attribute, Object value) throws RemoteException;

	OperationResult invokeOperation(VM vm, String objectName, MBeanOperationInfo operation, Object[] parameters) throws RemoteException;

	/**
	 * The sample before or after the cursor's (NEXT, PREVIOUS), or again the cursor's (CURRENT).
	 */
	default SampleCursor navigate(SampleCursor cursor, NavigationDirection direction) throws RemoteException {
		return direction == NavigationDirection.CURRENT
				? findSampleCursor(cursor.getTransaction(), cursor.getPolicyEventType(), cursor.getVm(), cursor.getTime(), null)
				: moveCursor(cursor, direction == NavigationDirection.NEXT ? Direction.NEXT : Direction.PREVIOUS);
	}

	default Collection<VM> getPoolVms(VM pool) throws RemoteException {
		return getConnectedPoolVms(pool);
	}

	default SampleResult getAveragedSamples(SampleCursor cursor, long startTime, long endTime) throws RemoteException {
		return getAveragedCallTree(cursor, startTime, endTime);
	}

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

	/**
	 * Records data in the VM for the action's time and delivers the snapshot to the user's inbox.
	 */
	void recordJps(VM vm, RecordJpsAction action) throws RemoteException;

	/**
	 * The calls between the VMs in the latest period of the interval with recorded transactions:
	 * for each calling VM, called VM and remote transaction, the number of calls.
	 */
	List<RemoteCall> getRemoteCalls(TransactionTreeInterval interval) throws RemoteException;
}
