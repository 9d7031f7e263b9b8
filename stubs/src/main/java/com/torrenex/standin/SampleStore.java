// Stand-in for the monitoring server's method sampling: the recorded method samples of the VMs and the requests to record more.
package com.torrenex.standin;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.common.cursor.CursorMove;
import com.torrenex.common.cursor.Direction;
import com.torrenex.data.sampling.SampleCursor;
import com.torrenex.data.sampling.SampleData;
import com.torrenex.data.sampling.SampleHistogramData;
import com.torrenex.data.sampling.SampleTransactionNameSource;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.VM;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * The method samples of the seed, each recorded minutesAgo before the server started. A cursor
 * steps through the samples of one transaction in a VM, or in the VMs of a pool or group.
 */
class SampleStore {

	private static final long HOUR = 60 * 60 * 1000L;

	private final List<Seed.SeedSample> samples;
	private final VmRegistry vms;
	private final Map<String, Integer> requestedSamples = new HashMap<>();

	SampleStore(List<Seed.SeedSample> samples, VmRegistry vms) {
		this.samples = new ArrayList<>(samples);
		this.vms = vms;
		long now = System.currentTimeMillis();
		for (Seed.SeedSample sample : this.samples) {
			sample.time = now - sample.minutesAgo * 60 * 1000L;
		}
		this.samples.sort(Comparator.comparingLong(s -> s.time));
	}

	/**
	 * The samples of the transaction (all if null) with the policy type (all if null) in the VM
	 * or the VMs of a pool or group, oldest first.
	 */
	private List<Seed.SeedSample> samplesOf(VM vm, TransactionInfo transaction, PolicyEventType policyType) {
		Set<String> paths = vms.getVmsIn(vm).stream().map(VM::getDisplayHierarchyPath).collect(Collectors.toSet());
		return samples.stream().filter(s -> paths.contains(s.vm) && (transaction == null || transaction.equals(s.transaction))
				&& (policyType == null || policyType == s.policy)).collect(Collectors.toList());
	}

	private List<Seed.SeedSample> samplesOf(SampleCursor cursor) {
		return samplesOf(cursor.getVm(), cursor.getTransaction(), cursor.getPolicyEventType());
	}

	synchronized SampleCursor findSampleCursor(TransactionInfo transaction, PolicyEventType policyType, VM vm, long time, TransactionTreeInterval interval) {
		List<Seed.SeedSample> candidates = samplesOf(vm, transaction, policyType);
		long end = time > 0 ? time : Long.MAX_VALUE;
		long start = interval != null && time > 0 ? time - interval.getTimeExtent() : Long.MIN_VALUE;
		Seed.SeedSample found = null;
		for (Seed.SeedSample sample : candidates) {
			if (sample.time >= start && sample.time <= end) {
				found = sample;
			}
		}
		if (found == null && interval == null) {
			found = candidates.stream().filter(s -> s.time > end).findFirst().orElse(null);
		}
		return new SampleCursor(vm, transaction, policyType, found != null ? found.time : time, found != null);
	}

	synchronized SampleCursor moveCursor(SampleCursor cursor, CursorMove move) {
		Seed.SeedSample found = null;
		for (Seed.SeedSample sample : samplesOf(cursor)) {
			if (move == Direction.PREVIOUS ? sample.time < cursor.getTime() : sample.time > cursor.getTime() && found == null) {
				found = sample;
			}
		}
		return new SampleCursor(cursor.getVm(), cursor.getTransaction(), cursor.getPolicyEventType(), found != null ? found.time : cursor.getTime(),
				found != null);
	}

	synchronized SampleData getCallTree(SampleCursor cursor) throws RemoteException {
		for (Seed.SeedSample sample : samplesOf(cursor)) {
			if (sample.time == cursor.getTime()) {
				return UserStore.copy(new SampleData(sample.tree, sample.payloads));
			}
		}
		throw new RemoteException("No method sample at " + cursor.getTime());
	}

	synchronized void recordSamples(VM vm, TransactionInfo transaction, int count) throws RemoteException {
		if (!vms.isConnected(vm)) {
			throw new RemoteException("The VM " + vm + " is not connected");
		}
		requestedSamples.merge(key(vm, transaction), count, Integer::sum);
	}

	/**
	 * The number of samples that the agent of the VM has been asked to record for the transaction.
	 */
	synchronized int getRequestedSamples(VM vm, TransactionInfo transaction) {
		return requestedSamples.getOrDefault(key(vm, transaction), 0);
	}

	private static String key(VM vm, TransactionInfo transaction) {
		return vm.getDisplayHierarchyPath() + "\n" + transaction.getName();
	}

	synchronized SampleHistogramData getSampleHistogram(SampleCursor cursor) {
		Map<Long, Integer> counts = new LinkedHashMap<>();
		for (Seed.SeedSample sample : samplesOf(cursor)) {
			counts.merge(sample.time - Math.floorMod(sample.time, HOUR), 1, Integer::sum);
		}
		SampleHistogramData histogram = new SampleHistogramData();
		counts.forEach((start, count) -> histogram.getEntries().add(new SampleHistogramData.Entry(start, start + HOUR, count)));
		return histogram;
	}

	/**
	 * Each node of the result has the average time of the nodes on its path in the samples
	 * recorded from the start time up to the end time; an empty tree if there are none.
	 */
	synchronized CallTreeNode getAveragedCallTree(SampleCursor cursor, long startTime, long endTime) {
		List<Seed.SeedSample> inRange = samplesOf(cursor).stream().filter(s -> s.time >= startTime && s.time <= endTime).collect(Collectors.toList());
		CallTreeNode result = new CallTreeNode();
		for (Seed.SeedSample sample : inRange) {
			add(sample.tree, result);
		}
		divide(result, Math.max(1, inRange.size()));
		return result;
	}

	private static void add(CallTreeNode source, CallTreeNode target) {
		target.addTime(source.getTime());
		for (CallTreeNode child : source.children()) {
			CallTreeNode match = target.children().stream().filter(c -> c.getName().equals(child.getName()) && c.getLineNumber() == child.getLineNumber())
					.findFirst().orElse(null);
			if (match == null) {
				match = target.addChild(new CallTreeNode(child.getClassName(), child.getMethodName(), child.getLineNumber(), 0));
				match.setDescription(child.getDescription());
			}
			add(child, match);
		}
	}

	private static void divide(CallTreeNode node, int count) {
		node.addTime(node.getTime() / count - node.getTime());
		for (CallTreeNode child : node.children()) {
			divide(child, count);
		}
	}

	synchronized Set<TransactionInfo> getTransactions(VM vm, SampleTransactionNameSource nameSource, PolicyEventType policyType) {
		long now = System.currentTimeMillis();
		long since = nameSource == SampleTransactionNameSource.LAST_HOUR ? now - HOUR
				: nameSource == SampleTransactionNameSource.LAST_DAY ? now - 24 * HOUR
				: nameSource == SampleTransactionNameSource.LAST_MONTH ? now - 30 * 24 * HOUR : Long.MIN_VALUE;
		Set<TransactionInfo> result = new TreeSet<>(Comparator.comparing(TransactionInfo::getName));
		for (Seed.SeedSample sample : samplesOf(vm, null, policyType)) {
			if (sample.time >= since) {
				result.add(sample.transaction);
			}
		}
		return result;
	}
}
