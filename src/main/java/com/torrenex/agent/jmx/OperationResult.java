package com.torrenex.agent.jmx;

import java.io.Serializable;

/**
 * The outcome of invoking an MBean operation: its return value, or the error message.
 */
public class OperationResult implements Serializable {
	private Object returnValue;
	private String errorMessage;

	public OperationResult() {
	}

	public OperationResult(Object returnValue, String errorMessage) {
		this.returnValue = returnValue;
		this.errorMessage = errorMessage;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	/**
	 * Null if the operation returned.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
