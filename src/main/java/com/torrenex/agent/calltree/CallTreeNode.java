package com.torrenex.agent.calltree;

import com.torrenex.agent.sampling.SampleResult;

/**
 * A node of a sampled call tree.
 */
public class CallTreeNode extends SampleResult {
	public CallTreeNode() {
	}

	public CallTreeNode(String className, String methodName, int lineNumber, long time) {
		super(className, methodName, lineNumber, time);
	}

	/**
	 * The root of hot spots: its children are the methods with their own time, each with the
	 * back traces that lead to it as children.
	 */
	public static class BacktraceRoot extends CallTreeNode {
	}
}
