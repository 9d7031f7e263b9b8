package com.torrenex.agent.jmx;

import java.io.Serializable;

/**
 * The outcome of setting an MBean attribute: the value it has afterwards, or the error message.
 */
public class AttributeResult implements Serializable {
	private Object value;
	private String errorMessage;

	public AttributeResult() {
	}

	public AttributeResult(Object value, String errorMessage) {
		this.value = value;
		this.errorMessage = errorMessage;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null if the attribute was set.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
