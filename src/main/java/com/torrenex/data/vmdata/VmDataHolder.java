package com.torrenex.data.vmdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of a VM or group and its sparkline data for the telemetry types that were asked for.
 */
public class VmDataHolder implements Serializable {
	private VM vm;
	private boolean connected;
	private long statusChangeTime;
	private boolean licensed = true;
	private boolean outdatedAgent;
	private List<SparkLineData> sparkLines = new ArrayList<>();

	public VmDataHolder() {
	}

	public VmDataHolder(VM vm, boolean connected, long statusChangeTime) {
		this.vm = vm;
		this.connected = connected;
		this.statusChangeTime = statusChangeTime;
	}

	public VM getVm() {
		return vm;
	}

	public String getHostName() {
		return vm.getHostName();
	}

	public int getPort() {
		return vm.getPort();
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * When the VM last connected or disconnected.
	 */
	public long getStatusChangeTime() {
		return statusChangeTime;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}

	public boolean isOutdatedAgent() {
		return outdatedAgent;
	}

	public List<SparkLineData> getSparkLines() {
		return sparkLines;
	}

	/**
	 * The sparkline of the given type, an empty one if none was recorded.
	 */
	public SparkLineData getSparkLineData(TelemetryType type) {
		for (SparkLineData data : sparkLines) {
			if (data.getTelemetryType().equals(type)) {
				return data;
			}
		}
		return new SparkLineData(type, new long[0]);
	}
}
