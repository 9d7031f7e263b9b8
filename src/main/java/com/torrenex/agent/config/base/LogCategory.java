package com.torrenex.agent.config.base;

/**
 * The severity of a log entry, a dashboard alert or an email that a trigger writes. toString
 * gives the caption.
 */
public enum LogCategory {
	INFO("Information"),
	WARNING("Warning"),
	ERROR("Error");

	private final String caption;

	LogCategory(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
