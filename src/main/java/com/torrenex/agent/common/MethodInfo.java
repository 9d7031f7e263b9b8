package com.torrenex.agent.common;

import java.io.Serializable;

/**
 * A method of a class found in a VM or in an archive: class name, method name and bytecode
 * signature, e.g. "(Ljava/lang/String;I)V".
 */
public class MethodInfo implements Serializable {
	private String className;
	private String methodName;
	private String signature;

	public MethodInfo() {
	}

	public MethodInfo(String className, String methodName, String signature) {
		this.className = className;
		this.methodName = methodName;
		this.signature = signature;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return methodName;
	}

	public String getSignature() {
		return signature;
	}
}
