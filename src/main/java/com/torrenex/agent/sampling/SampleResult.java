package com.torrenex.agent.sampling;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.samples.MethodNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a sampled call tree: a method with the time spent in it including its callees, and
 * the callees. Special nodes have an empty class name and a method name such as "filtered", so
 * their name is ".filtered". The root of a method sample is a node without a method.
 */
public class SampleResult extends MethodNode {
	private String description;
	private List<CallTreeNode> children = new ArrayList<>();
	private transient CallTreeNode hotSpots;

	public SampleResult() {
	}

	public SampleResult(String className, String methodName, int lineNumber, long time) {
		super(className, methodName, lineNumber, time);
	}

	/**
	 * "class.method".
	 */
	public String getName() {
		return getClassName() + "." + getMethodName();
	}

	/**
	 * The text of a special node, e.g. the name of the remote VM of a ".remote_vm" node.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<CallTreeNode> children() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public CallTreeNode addChild(CallTreeNode child) {
		children.add(child);
		return child;
	}

	public void addTime(long time) {
		setTime(getTime() + time);
	}

	/**
	 * The time spent in this method itself, without its callees.
	 */
	public long getSelfTime() {
		long result = getTime();
		for (CallTreeNode child : children) {
			result -= child.getTime();
		}
		return Math.max(0, result);
	}

	/**
	 * The hot spots below this node: the methods by the time spent in themselves, longest first;
	 * below each method the back traces (its callers up to this node) with the part of that time
	 * that came through them.
	 */
	public CallTreeNode getHotSpots() {
		if (hotSpots == null) {
			CallTreeNode.BacktraceRoot root = new CallTreeNode.BacktraceRoot();
			Map<String, CallTreeNode> byName = new LinkedHashMap<>();
			for (CallTreeNode child : children) {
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
			CallTreeNode current = byName.computeIfAbsent(node.getName(), name -> copy(node));
			current.addTime(selfTime);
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
		return parent.addChild(copy(caller));
	}

	private static CallTreeNode copy(CallTreeNode node) {
		CallTreeNode result = new CallTreeNode(node.getClassName(), node.getMethodName(), node.getLineNumber(), 0);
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
