package com.torrenex.agent.sampling;

import com.torrenex.agent.calltree.CallTreeNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The root of a sampled call tree. Its hot spots are computed from the tree.
 */
public class SampleResult extends CallTreeNode {
	private transient SampleResult hotSpots;

	/**
	 * The methods by the time spent in themselves, longest first; below each method the back
	 * traces (its callers up to the top) with the part of that time that came through them.
	 */
	public SampleResult getHotSpots() {
		if (hotSpots == null) {
			BacktraceRoot root = new BacktraceRoot();
			Map<String, CallTreeNode> byName = new LinkedHashMap<>();
			for (CallTreeNode child : children()) {
				collect(child, new ArrayList<>(), byName);
			}
			byName.values().forEach(root::addChild);
			sort(root.children());
			hotSpots = root;
		}
		return hotSpots;
	}

	private static void collect(CallTreeNode node, List<CallTreeNode> callers, Map<String, CallTreeNode> byName) {
		long selfTime = node.getSelfTime();
		if (selfTime > 0) {
			CallTreeNode hotSpot = byName.computeIfAbsent(node.getName(), name -> copy(node, 0));
			hotSpot.addTime(selfTime);
			CallTreeNode current = hotSpot;
			for (int i = callers.size() - 1; i >= 0; i--) {
				current = childFor(current, callers.get(i));
				current.addTime(selfTime);
			}
		}
		callers.add(node);
		for (CallTreeNode child : node.children()) {
			collect(child, callers, byName);
		}
		callers.remove(callers.size() - 1);
	}

	private static CallTreeNode childFor(CallTreeNode parent, CallTreeNode caller) {
		for (CallTreeNode child : parent.children()) {
			if (child.getName().equals(caller.getName())) {
				return child;
			}
		}
		return parent.addChild(copy(caller, 0));
	}

	private static CallTreeNode copy(CallTreeNode node, long time) {
		CallTreeNode result = new CallTreeNode(node.getClassName(), node.getMethodName(), node.getLineNumber(), time);
		result.setDescription(node.getDescription());
		return result;
	}

	private static void sort(List<CallTreeNode> nodes) {
		nodes.sort(Comparator.comparingLong(CallTreeNode::getTime).reversed());
		for (CallTreeNode node : nodes) {
			sort(node.children());
		}
	}
}
