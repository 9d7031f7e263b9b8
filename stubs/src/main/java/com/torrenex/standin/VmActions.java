// Stand-in for the monitoring server's requests to the agents of connected VMs: dumps, garbage collection, detaching.
package com.torrenex.standin;

import com.torrenex.agent.session.AgentSession;
import com.torrenex.data.config.triggers.TimeUnit;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.data.vmdata.VM;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * Only the stand-in's own JVM has an agent that answers: its heap histogram and thread dump are
 * read live and written as snapshot files to the folder snapshots of the server directory, and a
 * garbage collection runs in it. The seed's other VMs have no agent behind them, so their requests
 * fail as for an agent that does not answer. The profiling agent is looked for in the folder
 * jprofiler of the server directory and of the user's home.
 */
class VmActions {

	private final VmRegistry vms;
	private final AgentFiles agentFiles;
	private final List<File> snapshots = new ArrayList<>();

	VmActions(VmRegistry vms, AgentFiles agentFiles) {
		this.vms = vms;
		this.agentFiles = agentFiles;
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

	void requestHeapDump(VM vm) throws RemoteException {
		ownJvm(vm);
		try {
			String histogram = (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("com.sun.management:type=DiagnosticCommand"),
					"gcClassHistogram", new Object[] { null }, new String[] { String[].class.getName() });
			save("heap", vm, histogram);
		} catch (IOException | javax.management.JMException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	void requestThreadDump(VM vm) throws RemoteException {
		ownJvm(vm);
		StringBuilder dump = new StringBuilder();
		for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(true, true)) {
			dump.append(thread);
		}
		try {
			save("threads", vm, dump.toString());
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Samples the methods that the threads run, every 50 ms for the action's time, and then writes
	 * how often each was seen as the data snapshot.
	 */
	void recordJps(VM vm, RecordJpsAction action) throws RemoteException {
		ownJvm(vm);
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
			StringBuilder snapshot = new StringBuilder(action.getArtifactName()).append('\n');
			samples.forEach((method, count) -> snapshot.append(count).append(' ').append(method).append('\n'));
			try {
				save("data", vm, snapshot.toString());
			} catch (IOException e) {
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

	/**
	 * The snapshot files written so far, the latest last.
	 */
	synchronized List<File> getSnapshots() {
		return new ArrayList<>(snapshots);
	}

	private synchronized void save(String kind, VM vm, String content) throws IOException {
		File folder = new File(agentFiles.directory(), "snapshots");
		Files.createDirectories(folder.toPath());
		File file = new File(folder, kind + "_" + vm.getName() + "_" + System.currentTimeMillis() + ".txt");
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		snapshots.add(file);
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
