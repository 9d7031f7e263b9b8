/*
 * Carries an alert's time, category, VM name and text; there are no setters, so values come only
 * from the four-argument constructor.
 */
package com.torrenex.data.dashboard;

import com.torrenex.agent.config.base.LogCategory;

import java.io.Serializable;

/**
 * An alert that a trigger put on the dashboard.
 */
public class Alert implements Serializable {
	private long time;
	private LogCategory category;
	private String vmName;
	private String text;

	/**
	 * Leaves time at 0 and the other fields null.
	 */
	public Alert() {
	}

	public Alert(long time, LogCategory category, String vmName, String text) {
		this.time = time;
		this.category = category;
		this.vmName = vmName;
		this.text = text;
	}

	public long getTime() {
		return time;
	}

	public LogCategory getCategory() {
		return category;
	}

	public String getVmName() {
		return vmName;
	}

	public String getText() {
		return text;
	}
}
