package com.torrenex.agent.calltree;

import com.torrenex.agent.sampling.SampleResult;
import com.torrenex.agent.samples.MethodNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a sampled call tree: a method with the time spent in it including its callees, and
 * the callees. Special nodes have an empty class name and a method name such as "filtered", so
 * their name is ".filtered".
 */
public class CallTreeNode extends MethodNode {
	private String description;
	private List<CallTreeNode> children = new ArrayList<>();

	public CallTreeNode() {
	}

	public CallTreeNode(String className, String methodName, int lineNumber, long time) {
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
	 * The root of hot spots: its children are the methods with their own time, each with the
	 * back traces that lead to it as children.
	 */
	public static class BacktraceRoot extends SampleResult {
	}
}
