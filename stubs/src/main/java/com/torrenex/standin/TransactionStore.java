// Stand-in for the monitoring server's transaction database: the transaction trees that agents recorded.
package com.torrenex.standin;

import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.transactions.RemoteCall;
import com.torrenex.data.transactions.TimeRequirement;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionDataType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionPercentage;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.data.transactions.TransactionTreeIdentifier;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.VM;
import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.shared.availability.Availability;
import com.torrenex.shared.navigation.NavigationDirection;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * The seed's transaction trees, one per VM and minute. A request for a period of an interval sums
 * the minutes of that period over the VMs of the selection. The newest period with data is the
 * latest one; stepping skips periods without data.
 */
class TransactionStore {

	private final Map<String, NavigableMap<Long, List<Seed.SeedTreeNode>>> minutesByVm = new HashMap<>();
	private final VmRegistry vms;

	TransactionStore(Map<String, List<Seed.SeedPeriod>> seed, VmRegistry vms) {
		this.vms = vms;
		seed.forEach((vm, periods) -> {
			NavigableMap<Long, List<Seed.SeedTreeNode>> minutes = minutesByVm.computeIfAbsent(vm, key -> new TreeMap<>());
			for (Seed.SeedPeriod period : periods) {
				minutes.computeIfAbsent(Instant.parse(period.start).toEpochMilli(), key -> new ArrayList<>()).addAll(period.transactions);
			}
		});
	}

	TransactionCursor latest(VM vm, TransactionTreeInterval interval, TransactionDataType dataType) {
		Long newest = null;
		for (NavigableMap<Long, ?> minutes : minutesOf(vm)) {
			if (!minutes.isEmpty() && (newest == null || minutes.lastKey() > newest)) {
				newest = minutes.lastKey();
			}
		}
		return cursor(vm, interval, dataType, periodStart(newest == null ? System.currentTimeMillis() : newest, interval));
	}

	TransactionCursor at(VM vm, TransactionTreeInterval interval, TransactionDataType dataType, long time, TimeRequirement requirement) {
		long start = periodStart(time, interval);
		if (requirement == TimeRequirement.NEAREST_START_TIME && !hasData(vm, interval, start)) {
			Long before = nearest(vm, start, false);
			Long after = nearest(vm, start + interval.getTimeExtent(), true);
			if (before != null && (after == null || start - before <= after - start)) {
				start = periodStart(before, interval);
			} else if (after != null) {
				start = periodStart(after, interval);
			}
		}
		return cursor(vm, interval, dataType, start);
	}

	TransactionCursor move(TransactionCursor cursor, NavigationDirection direction) {
		TransactionTreeInterval interval = cursor.getInterval();
		long extent = interval.getTimeExtent();
		long next = cursor.getStartTime() + direction.getOffset() * extent;
		if (direction != NavigationDirection.CURRENT && !hasData(cursor.getVm(), interval, next)) {
			Long found = direction == NavigationDirection.NEXT ? nearest(cursor.getVm(), next, true) : nearest(cursor.getVm(), cursor.getStartTime(), false);
			if (found != null) {
				long start = periodStart(found, interval);
				TransactionCursor result = cursor(cursor.getVm(), interval, cursor.getDataType(), start);
				result.setGap(Math.abs(start - next));
				return result;
			}
		}
		return cursor(cursor.getVm(), interval, cursor.getDataType(), next);
	}

	TransactionCursor reselect(TransactionCursor cursor, VM vm, TransactionTreeInterval interval) {
		return cursor(vm, interval, cursor.getDataType(), periodStart(cursor.getStartTime(), interval));
	}

	TransactionTreeData tree(TransactionCursor cursor) {
		Node root = new Node(null, null, null);
		TransactionDataType type = cursor.getDataType();
		if (type == TransactionDataType.REMOTE_CALLS || type == TransactionDataType.REMOTE_ORIGINS) {
			addRemote(root, cursor);
		} else if (type == TransactionDataType.PROBES) {
			for (List<Seed.SeedTreeNode> minute : minutesIn(cursor.getVm(), cursor.getInterval(), cursor.getStartTime()).values()) {
				for (Seed.SeedTreeNode transaction : minute) {
					addProbeEvents(root, transaction, new ArrayList<>());
				}
			}
		} else {
			for (Map.Entry<String, List<Seed.SeedTreeNode>> minute : minutesIn(cursor.getVm(), cursor.getInterval(), cursor.getStartTime()).entrySet()) {
				for (Seed.SeedTreeNode transaction : minute.getValue()) {
					if (type != TransactionDataType.OVERDUE || transaction.policy == TransactionPolicyType.OVERDUE) {
						root.add(transaction);
					}
				}
			}
		}
		return new TransactionTreeData(cursor, root.toTree(null), percentage(cursor));
	}

	TelemetryData timeLine(VM vm, TransactionTreeIdentifier node, TransactionTreeValueType valueType, TransactionTreeInterval interval, long startTime, long endTime) {
		long extent = interval.getTimeExtent();
		List<Long> times = new ArrayList<>();
		List<Long> values = new ArrayList<>();
		for (long start = periodStart(startTime, interval); start < endTime; start += extent) {
			TransactionTree root = tree(cursor(vm, interval, TransactionDataType.TRANSACTIONS, start)).getRoot();
			long time = 0;
			long count = 0;
			for (TransactionTree found : node == null ? root.children() : Collections.singletonList(find(root, node))) {
				if (found != null) {
					time += TimeUnit.NANOSECONDS.toMillis(found.getTime());
					count += found.getCount();
				}
			}
			long value = valueType == TransactionTreeValueType.COUNT ? count
					: valueType == TransactionTreeValueType.TOTAL_TIME ? time : count == 0 ? 0 : time / count;
			times.add(start + extent / 2);
			values.add(value);
		}
		TelemetryNode root = new TelemetryNode(valueType.toString(), valueType == TransactionTreeValueType.COUNT ? TelemetryUnit.COUNT : TelemetryUnit.MILLISECONDS, false);
		root.getData().add(new TelemetryNode.Data(valueType.name(), valueType.toString(), values.stream().mapToLong(Long::longValue).toArray()));
		DataInterval resolution = DataInterval.MINUTE;
		for (DataInterval candidate : DataInterval.values()) {
			if (candidate.getDuration() <= extent) {
				resolution = candidate;
			}
		}
		return new TelemetryData(times.stream().mapToLong(Long::longValue).toArray(), root, resolution);
	}

	private TransactionTree find(TransactionTree parent, TransactionTreeIdentifier identifier) {
		for (TransactionTree child : parent.children()) {
			if (child.getIdentifier().equals(identifier)) {
				return child;
			}
			TransactionTree found = find(child, identifier);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The first node of the identifier's transaction and outcome, wherever it stands.
	 */
	private TransactionTree findLike(TransactionTree parent, TransactionTreeIdentifier identifier) {
		for (TransactionTree child : parent.children()) {
			boolean like = child.getTransactionInfo().equals(identifier.getTransactionInfo()) && child.getPolicyType() == identifier.getPolicyType();
			TransactionTree found = like ? child : findLike(child, identifier);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Per probe, its events with the transactions they happened in (innermost first) below them.
	 */
	private void addProbeEvents(Node root, Seed.SeedTreeNode transaction, List<Seed.SeedTreeNode> callers) {
		if (transaction.probe != null) {
			Node probe = root.children.computeIfAbsent(List.of(transaction.probe, TransactionType.CALL_WITHOUT_TRANSACTION, TransactionPolicyType.NORMAL),
					key -> new Node(transaction.probe, TransactionType.CALL_WITHOUT_TRANSACTION, TransactionPolicyType.NORMAL));
			Node event = probe.child(transaction.name, TransactionType.CALL_WITHOUT_TRANSACTION, TransactionPolicyType.NORMAL, transaction.time, transaction.count);
			for (int i = callers.size() - 1; i >= 0; i--) {
				event = event.child(callers.get(i).name, callers.get(i).type, callers.get(i).policy, transaction.time, transaction.count);
			}
			return;
		}
		callers.add(transaction);
		for (Seed.SeedTreeNode child : transaction.children) {
			addProbeEvents(root, child, callers);
		}
		callers.remove(callers.size() - 1);
	}

	/**
	 * Remote calls: the REMOTE transactions in the VMs that ran the node's calls. Remote origins:
	 * the transactions in other VMs whose calls the node ran. Both grouped by VM.
	 */
	private void addRemote(Node root, TransactionCursor cursor) {
		VM vm = cursor.getVm();
		TransactionTreeIdentifier identifier = cursor.getRemoteTree();
		TransactionTreeIdentifier top = identifier;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		String topName = top.getTransactionInfo().getName();
		if (top.getTransactionInfo().getType() == TransactionType.VM) {
			vm = selection(null).stream().filter(each -> each.getDisplayHierarchyPath().equals(topName)).findFirst().orElse(null);
			identifier = withoutTop(identifier);
		}
		TransactionCursor own = cursor(vm, cursor.getInterval(), TransactionDataType.TRANSACTIONS, cursor.getStartTime());
		TransactionTree ownRoot = tree(own).getRoot();
		TransactionTree node = identifier == null ? null : find(ownRoot, identifier);
		if (node == null && identifier != null) {
			// a hot spot or a back trace, which is no path of the call tree
			node = findLike(ownRoot, identifier);
		}
		if (node == null) {
			return;
		}
		boolean calls = cursor.getDataType() == TransactionDataType.REMOTE_CALLS;
		for (VM other : selection(null)) {
			Node vmNode = new Node(other.getDisplayHierarchyPath(), TransactionType.VM, TransactionPolicyType.NORMAL);
			for (List<Seed.SeedTreeNode> minute : minutesIn(other, cursor.getInterval(), cursor.getStartTime()).values()) {
				for (Seed.SeedTreeNode transaction : minute) {
					addRemoteMatches(vmNode, transaction, node, calls);
				}
			}
			if (!vmNode.children.isEmpty()) {
				root.children.put(vmNode.key(), vmNode);
			}
		}
	}

	/**
	 * The identifier of a node of a remote tree within its VM: without the VM node at the top.
	 */
	private static TransactionTreeIdentifier withoutTop(TransactionTreeIdentifier identifier) {
		if (identifier.getParent() == null) {
			return null;
		}
		return new TransactionTreeIdentifier(withoutTop(identifier.getParent()), identifier.getTransactionInfo(), identifier.getPolicyType());
	}

	private void addRemoteMatches(Node vmNode, Seed.SeedTreeNode transaction, TransactionTree node, boolean calls) {
		if (calls ? transaction.type.isRemote() && node.getCallSites().contains(transaction.name)
				: node.getTransactionType().isRemote() && transaction.calls.contains(node.getName())) {
			vmNode.add(transaction);
			vmNode.time += transaction.time;
			vmNode.count += transaction.count;
			return;
		}
		for (Seed.SeedTreeNode child : transaction.children) {
			addRemoteMatches(vmNode, child, node, calls);
		}
	}

	/**
	 * Per VM of the selection with data, the part of the period between its first and last
	 * recorded minute.
	 */
	private TransactionPercentage percentage(TransactionCursor cursor) {
		long start = cursor.getStartTime();
		long end = start + cursor.getInterval().getTimeExtent();
		int min = 100;
		int max = 0;
		for (NavigableMap<Long, ?> minutes : minutesOf(cursor.getVm())) {
			if (!minutes.isEmpty()) {
				long covered = Math.max(0, Math.min(end, minutes.lastKey() + 60000) - Math.max(start, minutes.firstKey()));
				int percent = (int) (100 * covered / (end - start));
				min = Math.min(min, percent);
				max = Math.max(max, percent);
			}
		}
		return max == 0 ? new TransactionPercentage(0, 0) : new TransactionPercentage(min, max);
	}

	private TransactionCursor cursor(VM vm, TransactionTreeInterval interval, TransactionDataType dataType, long start) {
		TransactionCursor cursor = new TransactionCursor(vm, interval, dataType, start);
		cursor.setLatest(start >= latestStart(vm, interval));
		cursor.setAvailability(hasData(vm, interval, start) ? Availability.AVAILABLE : Availability.NO_DATA);
		return cursor;
	}

	private long latestStart(VM vm, TransactionTreeInterval interval) {
		Long newest = nearest(vm, Long.MAX_VALUE, false);
		return periodStart(newest == null ? System.currentTimeMillis() : newest, interval);
	}

	private boolean hasData(VM vm, TransactionTreeInterval interval, long start) {
		return !minutesIn(vm, interval, start).isEmpty();
	}

	/**
	 * The first recorded minute at or after the time, or the last one before it.
	 */
	private Long nearest(VM vm, long time, boolean after) {
		Long result = null;
		for (NavigableMap<Long, ?> minutes : minutesOf(vm)) {
			Long key = after ? minutes.ceilingKey(time) : minutes.lowerKey(time);
			if (key != null && (result == null || (after ? key < result : key > result))) {
				result = key;
			}
		}
		return result;
	}

	private Map<String, List<Seed.SeedTreeNode>> minutesIn(VM vm, TransactionTreeInterval interval, long start) {
		Map<String, List<Seed.SeedTreeNode>> result = new LinkedHashMap<>();
		for (VM each : selection(vm)) {
			NavigableMap<Long, List<Seed.SeedTreeNode>> minutes = minutesByVm.get(each.getDisplayHierarchyPath());
			if (minutes != null) {
				minutes.subMap(start, start + interval.getTimeExtent()).forEach((time, transactions) -> result.computeIfAbsent(each + "@" + time, key -> new ArrayList<>()).addAll(transactions));
			}
		}
		return result;
	}

	private List<NavigableMap<Long, List<Seed.SeedTreeNode>>> minutesOf(VM vm) {
		List<NavigableMap<Long, List<Seed.SeedTreeNode>>> result = new ArrayList<>();
		for (VM each : selection(vm)) {
			NavigableMap<Long, List<Seed.SeedTreeNode>> minutes = minutesByVm.get(each.getDisplayHierarchyPath());
			if (minutes != null) {
				result.add(minutes);
			}
		}
		return result;
	}

	/**
	 * The JVMs of a VM, pool or group; all JVMs for null.
	 */
	private List<VM> selection(VM vm) {
		if (vm != null) {
			return vms.getVmsIn(vm);
		}
		List<VM> result = new ArrayList<>();
		for (VM each : vms.getVms()) {
			if (!each.isGroupNode()) {
				result.add(each);
			}
		}
		return result;
	}

	private static long periodStart(long time, TransactionTreeInterval interval) {
		return time - Math.floorMod(time, interval.getTimeExtent());
	}

	/**
	 * A node of a summed tree: the invocations of one transaction with one outcome.
	 */
	private static class Node {
		final String name;
		final TransactionType type;
		final TransactionPolicyType policy;
		String error;
		long time;
		long count;
		final Set<String> calls = new LinkedHashSet<>();
		final Map<List<Object>, Node> children = new LinkedHashMap<>();

		Node(String name, TransactionType type, TransactionPolicyType policy) {
			this.name = name;
			this.type = type;
			this.policy = policy;
		}

		List<Object> key() {
			return List.of(name, type, policy);
		}

		Node child(String name, TransactionType type, TransactionPolicyType policy, long time, long count) {
			Node child = children.computeIfAbsent(List.of(name, type, policy), key -> new Node(name, type, policy));
			child.time += time;
			child.count += count;
			return child;
		}

		void add(Seed.SeedTreeNode transaction) {
			if (transaction.probe != null) {
				return;
			}
			Node child = child(transaction.name, transaction.type, transaction.policy, transaction.time, transaction.count);
			child.calls.addAll(transaction.calls);
			if (transaction.error != null) {
				child.error = transaction.error;
			}
			for (Seed.SeedTreeNode grandChild : transaction.children) {
				child.add(grandChild);
			}
		}

		TransactionTree toTree(TransactionTreeIdentifier parent) {
			TransactionTree tree = name == null ? new TransactionTree() : new TransactionTree(parent, new TransactionInfo(name, type), policy, TimeUnit.MILLISECONDS.toNanos(time), count);
			tree.setPolicyTypeString(error);
			tree.setExecutionSite(type != null && type.isRemote());
			tree.getCallSites().addAll(calls);
			for (Node child : children.values()) {
				tree.children().add(child.toTree(tree.getIdentifier()));
			}
			return tree;
		}
	}

	/**
	 * The calls between VMs in the latest period of the interval: a node's calls name the remote
	 * transactions it called, and each REMOTE transaction that another VM ran in the same minute
	 * is one of those calls, counted once for the VM that ran it (up to the calls made).
	 */
	List<RemoteCall> remoteCalls(TransactionTreeInterval interval) {
		long start = latest(null, interval, TransactionDataType.TRANSACTIONS).getStartTime();
		Map<Long, Map<List<String>, long[]>> callsByMinute = new HashMap<>();
		minutesByVm.forEach((vm, minutes) -> minutes.subMap(start, start + interval.getTimeExtent()).forEach((minute, nodes) -> visit(nodes, node -> {
			for (String call : node.calls) {
				callsByMinute.computeIfAbsent(minute, key -> new LinkedHashMap<>()).computeIfAbsent(List.of(vm, call), key -> new long[1])[0] += node.count;
			}
		})));
		Map<List<String>, Long> counts = new TreeMap<>(Comparator.comparing(Object::toString));
		minutesByVm.forEach((vm, minutes) -> minutes.subMap(start, start + interval.getTimeExtent()).forEach((minute, nodes) -> visit(nodes, node -> {
			long served = node.type.isRemote() ? node.count : 0;
			for (Map.Entry<List<String>, long[]> open : callsByMinute.getOrDefault(minute, Map.of()).entrySet()) {
				String callingVm = open.getKey().get(0);
				if (served > 0 && open.getValue()[0] > 0 && open.getKey().get(1).equals(node.name) && !callingVm.equals(vm)) {
					long count = Math.min(served, open.getValue()[0]);
					open.getValue()[0] -= count;
					served -= count;
					counts.merge(List.of(callingVm, vm, node.name), count, Long::sum);
				}
			}
		})));
		List<RemoteCall> calls = new ArrayList<>();
		counts.forEach((key, count) -> calls.add(new RemoteCall(key.get(0), key.get(1), key.get(2), count)));
		return calls;
	}

	private static void visit(List<Seed.SeedTreeNode> nodes, java.util.function.Consumer<Seed.SeedTreeNode> visitor) {
		for (Seed.SeedTreeNode node : nodes) {
			visitor.accept(node);
			visit(node.children, visitor);
		}
	}
}
