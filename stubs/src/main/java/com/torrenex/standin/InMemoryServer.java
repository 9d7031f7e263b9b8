// Stand-in for the monitoring server: its services for the web UI, in memory, on the seed's data.
package com.torrenex.standin;

import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.data.snapshot.heap.HeapViewType;
import java.util.stream.Collectors;
import com.torrenex.data.vmdata.CustomTelemetryInfo;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.agent.config.VmType;
import com.healthmarketscience.rmiio.RemoteInputStream;
import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.common.cursor.CursorMove;
import com.shared.data.threshold.ViolationStats;
import com.torrenex.agent.session.AgentSession;
import com.torrenex.data.agent.ArchiveFile;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.data.agent.ArchiveFileType;
import com.torrenex.common.beans.SetListener;
import com.torrenex.core.update.VersionInfo;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.config.sets.ActionSet;
import com.torrenex.data.config.sets.TelemetrySet;
import com.torrenex.data.config.sets.ThresholdSet;
import com.torrenex.data.config.sets.TransactionDefSet;
import com.torrenex.data.config.external.ExternalConfig;
import com.torrenex.data.config.external.ServerInitConfig;
import com.torrenex.data.transactions.CapType;
import com.torrenex.data.transactions.RemoteCall;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.SmtpConfig;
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
import com.torrenex.shared.changes.ChangeType;
import com.torrenex.data.dashboard.Alert;
import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.dashboard.TimelineType;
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
import com.torrenex.data.user.User;
import com.torrenex.data.vmdata.VM;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.data.vmdata.VmFilter;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.service.log.model.LogFile;
import com.torrenex.service.log.model.LogReader;
import com.torrenex.service.log.model.LogSource;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.common.util.PasswordUtil;
import com.torrenex.security.totp.TotpVerifier;

import java.io.File;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;
import javax.security.auth.login.CredentialException;
import javax.security.auth.login.FailedLoginException;
import com.ejt.framework.util.LongHolder;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;

public class InMemoryServer implements ConfigService {

	private final List<User> users = new ArrayList<>();
	private final List<GroupConfig> groupConfigs = new ArrayList<>();
	final VmRegistry vms;
	private final UserStore userStore = new UserStore(users);
	private final SettingsStore settings;
	private final Map<String, String> apiKeys = new HashMap<>();
	private final ServerLogs logs = new ServerLogs();
	private final ServerSetup setup;
	private final RecordingStore recording = new RecordingStore(groupConfigs);
	private final TransactionStore transactions;

	private final RecordedData recorded;
	private final AgentFiles agentFiles = new AgentFiles();
	private final ThresholdViolations violations;
	private final TelemetryCharts charts;
	private final HeapSnapshots heapSnapshots;
	private final JmxAccess jmx;
	final VmActions vmActions;
	final ClassBrowser classBrowser;
	private final SampleStore samples;
	private final SnapshotStore snapshots;
	private final InboxStore inbox;

	public InMemoryServer(Seed seed) {
		vms = new VmRegistry(seed.vms);
		samples = new SampleStore(seed.samples, vms);
		snapshots = new SnapshotStore(seed, vms);
		heapSnapshots = new HeapSnapshots(vms, snapshots);
		jmx = new JmxAccess(vms);
		inbox = new InboxStore(seed.inbox);
		recorded = new RecordedData(seed, vms);
		violations = new ThresholdViolations(seed.thresholdViolations, vms);
		charts = new TelemetryCharts(seed, vms, recorded);
		vmActions = new VmActions(vms, agentFiles, snapshots, inbox);
		classBrowser = new ClassBrowser(vms);
		transactions = new TransactionStore(seed.transactionTrees, vms);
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
		recording.saveGroupConfigs(new ArrayList<>(groupConfigs));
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
		inbox.loggedIn(loginName);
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
	public TransactionCursor fetchLatestCursor(VM vm, TransactionTreeInterval interval, TransactionDataType dataType) {
		return transactions.latest(vm, interval, dataType);
	}

	@Override
	public TransactionCursor fetchCursorAt(VM vm, TransactionTreeInterval interval, TransactionDataType dataType, long time, TimeRequirement requirement) {
		return transactions.at(vm, interval, dataType, time, requirement);
	}

	@Override
	public TransactionCursor fetchCursor(TransactionCursor cursor, NavigationDirection direction) {
		return transactions.move(cursor, direction);
	}

	@Override
	public TransactionCursor fetchCursor(TransactionCursor cursor, VM vm, TransactionTreeInterval interval) {
		return transactions.reselect(cursor, vm, interval);
	}

	@Override
	public TransactionTreeData getTransactionTree(TransactionCursor cursor) {
		return transactions.tree(cursor);
	}

	@Override
	public TelemetryData getTransactionTimeLine(VM vm, TransactionTreeIdentifier node, TransactionTreeValueType valueType, TransactionTreeInterval interval, long startTime, long endTime) {
		return transactions.timeLine(vm, node, valueType, interval, startTime, endTime);
	}

	public Group<Map<ThresholdIdentifier, ViolationStats>> getVmGroups(SparkLineRange range) {
		return recorded.getVmGroups();
	}

	@Override
	public DashboardTimeline getDashboardTimeline(SparkLineRange range, VmIdentifier vm, TimelineType timelineType) {
		return recorded.getTimeline(range, vm, timelineType);
	}

	@Override
	public synchronized VmDataHolder getVmData(VmIdentifier vm, SparkLineRange range, List<TelemetryType> telemetryTypes) {
		VM node = recorded.findNode(vm);
		return node == null ? null : recorded.getVmData(node, range, telemetryTypes);
	}

	@Override
	public Collection<DashboardTransaction> getDashboardTransactions(SparkLineRange range, VmIdentifier vm) {
		return recorded.getTransactions(range, vm);
	}

	@Override
	public Collection<TelemetryType> fetchTelemetryTypes() {
		return recorded.getTelemetryTypes();
	}

	@Override
	public synchronized void saveViewSettings(User user) throws RemoteException {
		User stored = userStore.find(user.getId());
		if (stored == null) {
			throw new RemoteException("No such user: " + user.getLoginName());
		}
		stored.setViewSettings(UserStore.copy(user.getViewSettings()));
	}

	@Override
	public String getJarPath() throws RemoteException {
		return agentFiles.jar().getPath();
	}

	@Override
	public boolean isSecured() {
		return agentFiles.isSecured();
	}

	@Override
	public File getServerDirectory() {
		return agentFiles.directory();
	}

	@Override
	public ArchiveFile getArchiveFile(ArchiveFileType type) throws RemoteException {
		return agentFiles.archive(type);
	}

	@Override
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public void saveGroupConfigs(List<GroupConfig> configs) {
		recording.saveGroupConfigs(configs);
	}

	@Override
	public List<ThresholdSet> getThresholdSets() {
		return recording.getSets(ThresholdSet.class);
	}

	@Override
	public List<TelemetrySet> getTelemetrySets() {
		return recording.getSets(TelemetrySet.class);
	}

	@Override
	public List<TransactionDefSet> getTransactionDefSets() {
		return recording.getSets(TransactionDefSet.class);
	}

	@Override
	public List<ActionSet> getActionSets() {
		return recording.getSets(ActionSet.class);
	}

	@Override
	public void saveSets(Class<?> setClass, List<? extends AbstractSet<?>> sets) {
		recording.saveSets(setClass, sets);
	}

	@Override
	public Group<Map<ThresholdIdentifier, LongHolder>> fetchViolations(VM vm, long startTime, long endTime) {
		return violations.fetch(vm, startTime, endTime);
	}

	@Override
	public synchronized VmDataHolder getVmData(VM vm, SparkLineRange range, Collection<TelemetryType> telemetryTypes) {
		return recorded.getVmData(vm == null ? new VM("", "", VmType.GROUP) : vm, range, telemetryTypes);
	}

	@Override
	public synchronized TelemetryData getTelemetryData(VM vm, String telemetryId, TelemetryInterval interval, long endTime) {
		return charts.getTelemetryData(vm, telemetryId, interval, endTime);
	}

	@Override
	public synchronized TelemetryData getCustomTelemetryData(VM vm, CustomTelemetryNodeIdentifier node, TelemetryInterval interval, long endTime) {
		return charts.getCustomTelemetryData(vm, node, interval, endTime);
	}

	@Override
	public CustomTelemetryInfo getCustomTelemetryInfo() {
		return charts.getCustomTelemetryInfo();
	}

	@Override
	public List<VM> getAllVms() {
		List<VM> all = vms.getVms();
		// the root group, with an empty path: the VM selector shows it as All JVMs
		all.add(new VM());
		return all;
	}

	@Override
	public List<VM> getConnectedVms() {
		return vms.getVms().stream().filter(vm -> !vm.isGroupNode() && vms.isConnected(vm)).collect(Collectors.toList());
	}

	@Override
	public boolean deleteVm(VM vm) {
		return vms.delete(vm);
	}

	@Override
	public Collection<VM> findVms(long[] instanceIds) {
		return vms.findPooled(instanceIds);
	}

	public synchronized Group<VmDataHolder> fetchVmData(VmFilter filter, SparkLineRange range, List<TelemetryType> telemetryTypes) {
		return recorded.getVmTree(filter, range, telemetryTypes);
	}

	@Override
	public synchronized AgentSession findSession(VM vm) {
		return vmActions.findSession(vm);
	}

	@Override
	public synchronized void triggerGc(VM vm) throws RemoteException {
		vmActions.triggerGc(vm);
	}

	@Override
	public synchronized void requestHeapDump(VM vm) throws RemoteException {
		vmActions.requestHeapDump(vm);
	}

	@Override
	public synchronized void requestThreadDump(VM vm) throws RemoteException {
		vmActions.requestThreadDump(vm);
	}

	@Override
	public synchronized void detachVm(VM vm, int port) throws RemoteException {
		vmActions.detachVm(vm, port);
	}

	@Override
	public Collection<String> getClassNames(VM vm, boolean includeSubtypes) throws RemoteException {
		return classBrowser.getClassNames(vm, includeSubtypes);
	}

	@Override
	public Map<String, Integer> getClassCounts(VM vm) throws RemoteException {
		return classBrowser.getClassCounts(vm);
	}

	@Override
	public Collection<com.torrenex.agent.descriptor.MethodDescriptor> getMethods(String classSpec, VM vm) throws RemoteException {
		return classBrowser.getMethods(classSpec, vm);
	}

	@Override
	public Collection<String> getArchivedClassNames() {
		return classBrowser.getArchivedClassNames();
	}

	@Override
	public Collection<com.torrenex.agent.descriptor.MethodDescriptor> getArchivedMethods(String classSpec) {
		return classBrowser.getArchivedMethods(classSpec);
	}

	@Override
	public List<Alert> getAlerts(VmIdentifier vm, long startTime, long endTime) {
		return recorded.getAlerts(vm, startTime, endTime);
	}

	@Override
	public SampleCursor findSampleCursor(TransactionInfo transaction, PolicyEventType policyType, VM vm, long time, TransactionTreeInterval interval) {
		return samples.findSampleCursor(transaction, policyType, vm, time, interval);
	}

	@Override
	public SampleCursor moveCursor(SampleCursor cursor, CursorMove move) {
		return samples.moveCursor(cursor, move);
	}

	@Override
	public SampleData getCallTree(SampleCursor cursor) throws RemoteException {
		return samples.getCallTree(cursor);
	}

	@Override
	public void recordSamples(VM vm, TransactionInfo transaction, int count) throws RemoteException {
		samples.recordSamples(vm, transaction, count);
	}

	@Override
	public Collection<VM> getConnectedPoolVms(VM pool) {
		return vms.getConnectedVmsIn(pool);
	}

	@Override
	public SampleHistogramData getSampleHistogram(SampleCursor cursor) {
		return samples.getSampleHistogram(cursor);
	}

	@Override
	public CallTreeNode getAveragedCallTree(SampleCursor cursor, long startTime, long endTime) {
		return samples.getAveragedCallTree(cursor, startTime, endTime);
	}

	@Override
	public Set<TransactionInfo> getTransactions(VM vm, SampleTransactionNameSource nameSource, PolicyEventType policyType) {
		return samples.getTransactions(vm, nameSource, policyType);
	}

	@Override
	public Collection<Snapshot> listSnapshots(VM vm, SnapshotType type, long startTime, long endTime) {
		return snapshots.listSnapshots(vm, type, startTime, endTime);
	}

	@Override
	public Snapshot findSnapshot(VM vm, SnapshotType type, long timestamp, NavigationDirection direction) {
		return snapshots.findSnapshot(vm, type, timestamp, direction);
	}

	@Override
	public SnapshotAvailableState getAvailableState(VM vm, SnapshotType type, long timestamp) {
		return snapshots.getAvailableState(vm, type, timestamp);
	}

	@Override
	public void deleteSnapshots(Collection<Snapshot> toDelete) {
		snapshots.deleteSnapshots(toDelete);
	}

	@Override
	public List<SnapshotFile> getSnapshotFiles(SnapshotFileType type, VM vm) {
		return snapshots.getSnapshotFiles(type, vm);
	}

	@Override
	public SnapshotFile getSnapshot(long id) {
		return snapshots.getSnapshot(id);
	}

	@Override
	public void saveSnapshotFile(SnapshotFile file) throws RemoteException {
		snapshots.saveSnapshotFile(file);
	}

	@Override
	public void deleteSnapshotFiles(Collection<SnapshotFile> files) {
		snapshots.deleteSnapshotFiles(files);
	}

	@Override
	public long getFileSize(SnapshotFile file) {
		return snapshots.getFileSize(file);
	}

	@Override
	public RemoteInputStream getStream(SnapshotFile file) throws RemoteException {
		return snapshots.getStream(file);
	}

	@Override
	public List<InboxItem> getInboxItems() {
		return inbox.getInboxItems();
	}

	@Override
	public void deleteInboxItems(Collection<InboxItem> items) {
		inbox.deleteInboxItems(items);
	}

	@Override
	public Set<ChangeType> getChanges() {
		return inbox.getChanges();
	}

	@Override
	public void saveInboxItem(InboxItem item) {
		inbox.saveInboxItem(item);
	}

	@Override
	public Snapshot takeHeapSnapshot(VM vm) throws RemoteException {
		return heapSnapshots.take(vm);
	}

	@Override
	public HeapData getHeapData(Snapshot snapshot) {
		return heapSnapshots.getHeapData(snapshot);
	}

	@Override
	public TelemetryData getHeapHistory(VM vm, String name, HeapViewType viewType, HeapValueType valueType, long startTime, long endTime) {
		return heapSnapshots.history(vm, name, viewType, valueType, startTime, endTime);
	}

	@Override
	public Collection<String> getObjectNames(VM vm, boolean allDomains) throws RemoteException {
		return jmx.getObjectNames(vm, allDomains);
	}

	@Override
	public MBeanData getMBean(VM vm, String objectName, boolean attributes, boolean operations) throws RemoteException {
		return jmx.getMBean(vm, objectName, attributes, operations);
	}

	@Override
	public AttributeResult setAttributeValue(VM vm, String objectName, MBeanAttributeInfo attribute, Object value) throws RemoteException {
		return jmx.setAttributeValue(vm, objectName, attribute, value);
	}

	@Override
	public OperationResult invokeOperation(VM vm, String objectName, MBeanOperationInfo operation, Object[] parameters) throws RemoteException {
		return jmx.invokeOperation(vm, objectName, operation, parameters);
	}


	/**
	 * The number of method samples that the agent of the VM has been asked to record for the
	 * transaction.
	 */
	public int getRequestedSamples(VM vm, TransactionInfo transaction) {
		return samples.getRequestedSamples(vm, transaction);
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

	@Override
	public synchronized void recordJps(VM vm, RecordJpsAction action) throws RemoteException {
		vmActions.recordJps(vm, action);
	}

	@Override
	public List<RemoteCall> getRemoteCalls(TransactionTreeInterval interval) {
		return transactions.remoteCalls(interval);
	}
}
