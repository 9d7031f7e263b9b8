package com.torrenex.agent.descriptor;

import com.torrenex.agent.common.MethodInfo;

/**
 * A method as the method browser returns it.
 */
public class MethodDescriptor extends MethodInfo {
	public MethodDescriptor() {
	}

	public MethodDescriptor(String className, String methodName, String signature) {
		super(className, methodName, signature);
	}

	public String getMethodName() {
		return getName();
	}
}
