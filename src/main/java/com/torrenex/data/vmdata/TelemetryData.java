package com.torrenex.data.vmdata;

import com.torrenex.core.time.DataIntervals.DataInterval;

import java.io.Serializable;

/**
 * The values of a telemetry in a time range: the sample times and the tree of telemetry nodes
 * whose lines hold one value per sample time.
 */
public class TelemetryData implements Serializable {
	private long[] timestamps = new long[0];
	private TelemetryNode rootNode = new TelemetryNode();
	private DataInterval dataInterval = DataInterval.MINUTE;
	private boolean noPreviousData;
	private boolean devMode;

	public TelemetryData() {
	}

	public TelemetryData(long[] timestamps, TelemetryNode rootNode, DataInterval dataInterval) {
		this.timestamps = timestamps;
		this.rootNode = rootNode;
		this.dataInterval = dataInterval;
	}

	public long[] getTimestamps() {
		return timestamps;
	}

	public TelemetryNode getRootNode() {
		return rootNode;
	}

	/**
	 * The resolution of the values.
	 */
	public DataInterval getDataInterval() {
		return dataInterval;
	}

	/**
	 * True if nothing was recorded up to the end of the range.
	 */
	public boolean isNoPreviousData() {
		return noPreviousData;
	}

	public void setNoPreviousData(boolean noPreviousData) {
		this.noPreviousData = noPreviousData;
	}

	/**
	 * True if the range was cut to the last day because the server runs on a development licence.
	 */
	public boolean isDevMode() {
		return devMode;
	}

	public void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}
}
