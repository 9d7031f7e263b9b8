package com.torrenex.agent.samples;

import java.io.Serializable;

/**
 * A method in sampled data: class, method, line number (0 if unknown) and the time spent in it.
 */
public class MethodNode implements Serializable {
	private String className = "";
	private String methodName = "";
	private int lineNumber;
	private long time;

	public MethodNode() {
	}

	public MethodNode(String className, String methodName, int lineNumber, long time) {
		this.className = className;
		this.methodName = methodName;
		this.lineNumber = lineNumber;
		this.time = time;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * The time in milliseconds.
	 */
	public long getTime() {
		return time;
	}

	protected void setTime(long time) {
		this.time = time;
	}
}
