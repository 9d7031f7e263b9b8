// Stand-in for the monitoring server's requests to the agents of connected VMs: dumps, data recording, garbage collection, detaching.
package com.torrenex.standin;

import com.sun.management.HotSpotDiagnosticMXBean;
import com.torrenex.agent.session.AgentSession;
import com.torrenex.data.config.triggers.TimeUnit;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.data.vmdata.VM;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

/**
 * Only the stand-in's own JVM has an agent that answers: its heap dump and thread dump are taken
 * live, its data is recorded by sampling the methods that its threads run, and a garbage
 * collection runs in it. Each snapshot is written to the folder snapshots of the server directory,
 * kept as a snapshot file and delivered to the inbox of the user who asked for it. The seed's
 * other VMs have no agent behind them, so their requests fail as for an agent that does not
 * answer. The profiling agent is looked for in the folder jprofiler of the server directory and of
 * the user's home.
 */
class VmActions {

	private final VmRegistry vms;
	private final AgentFiles agentFiles;
	private final SnapshotStore snapshots;
	private final InboxStore inbox;

	VmActions(VmRegistry vms, AgentFiles agentFiles, SnapshotStore snapshots, InboxStore inbox) {
		this.vms = vms;
		this.agentFiles = agentFiles;
		this.snapshots = snapshots;
		this.inbox = inbox;
	}

	AgentSession findSession(VM vm) {
		if (!vms.isConnected(vm)) {
			return null;
		}
		File installDirectory = new File(agentFiles.directory(), "jprofiler");
		File alternative = new File(System.getProperty("user.home"), "jprofiler");
		return new AgentSession(installDirectory.isDirectory() || alternative.isDirectory(), installDirectory.getPath(), alternative.getPath());
	}

	void triggerGc(VM vm) throws RemoteException {
		ownJvm(vm);
		ManagementFactory.getMemoryMXBean().gc();
	}

	/**
	 * An HPROF dump of the live objects, stored compressed.
	 */
	void requestHeapDump(VM vm) throws RemoteException {
		ownJvm(vm);
		try {
			File hprof = File.createTempFile("heap", ".hprof");
			hprof.delete();
			ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(hprof.getPath(), true);
			File file = file(SnapshotFileType.HEAP_DUMP);
			try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file.toPath()))) {
				Files.copy(hprof.toPath(), out);
			}
			deliver(InboxStore.currentUser(), "Heap dump of " + vm, SnapshotFileType.HEAP_DUMP, vm, file, hprof.length());
			hprof.delete();
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	void requestThreadDump(VM vm) throws RemoteException {
		ownJvm(vm);
		StringBuilder dump = new StringBuilder();
		for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(true, true)) {
			dump.append(thread);
		}
		save(InboxStore.currentUser(), "Thread dump of " + vm, SnapshotFileType.THREAD_DUMP, vm, dump.toString());
	}

	/**
	 * Samples the methods that the threads run, every 50 ms for the action's time, and then delivers
	 * how often each was seen, a line per method, as the profiling snapshot.
	 */
	void recordJps(VM vm, RecordJpsAction action) throws RemoteException {
		ownJvm(vm);
		String user = InboxStore.currentUser();
		long seconds = action.getTime() * (action.getTimeUnit() == TimeUnit.HOURS ? 3600 : action.getTimeUnit() == TimeUnit.MINUTES ? 60 : 1);
		Thread recorder = new Thread(() -> {
			Map<String, Integer> samples = new TreeMap<>();
			long end = System.currentTimeMillis() + seconds * 1000;
			while (System.currentTimeMillis() < end) {
				for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
					if (stack.length > 0) {
						samples.merge(stack[0].getClassName() + "." + stack[0].getMethodName(), 1, Integer::sum);
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
			StringBuilder snapshot = new StringBuilder();
			samples.forEach((method, count) -> snapshot.append(count).append(' ').append(method).append('\n'));
			try {
				save(user, action.getArtifactName(), SnapshotFileType.JPS, vm, snapshot.toString());
			} catch (RemoteException e) {
				Logger.getLogger(VmActions.class.getName()).log(Level.WARNING, e.getMessage(), e);
			}
		}, "record data");
		recorder.setDaemon(true);
		recorder.start();
	}

	void detachVm(VM vm, int port) throws RemoteException {
		connected(vm);
		vms.disconnect(vm);
	}

	private void save(String user, String name, SnapshotFileType type, VM vm, String content) throws RemoteException {
		try {
			File file = file(type);
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
			deliver(user, name, type, vm, file, file.length());
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	private File file(SnapshotFileType type) throws IOException {
		File folder = new File(agentFiles.directory(), "snapshots");
		Files.createDirectories(folder.toPath());
		return File.createTempFile("snapshot", "." + type.getExtension(), folder);
	}

	private void deliver(String user, String name, SnapshotFileType type, VM vm, File file, long length) {
		SnapshotFile snapshotFile = snapshots.addFile(name, type, vm, file, length);
		inbox.deliver(user, "The " + type.toString().toLowerCase() + " of " + vm + " is ready.", snapshotFile);
	}

	private void connected(VM vm) throws RemoteException {
		if (!vms.isConnected(vm)) {
			throw new RemoteException("The VM " + vm + " is not connected");
		}
	}

	private void ownJvm(VM vm) throws RemoteException {
		connected(vm);
		if (!vms.isOwnJvm(vm)) {
			throw new RemoteException("The agent of the VM " + vm + " does not answer");
		}
	}
}
