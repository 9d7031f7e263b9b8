package com.torrenex.agent.sampling;

import com.torrenex.agent.calltree.CallTree;

/**
 * The call tree of a method sample under the name of the sample view.
 */
public class SampleResult extends CallTree {
	public SampleResult() {
	}

	public SampleResult(String className, String methodName, int lineNumber, long time) {
		super(className, methodName, lineNumber, time);
	}
}
