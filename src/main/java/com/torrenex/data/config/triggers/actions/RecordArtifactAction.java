package com.torrenex.data.config.triggers.actions;

import com.torrenex.data.config.triggers.TimeUnit;

/**
 * An action that records data for a time and saves it as a snapshot.
 */
public abstract class RecordArtifactAction extends ArtifactAction {

	private int time = 5;
	private TimeUnit timeUnit = TimeUnit.MINUTES;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = changed("time", this.time, time);
	}

	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = changed("timeUnit", this.timeUnit, timeUnit);
	}
}
