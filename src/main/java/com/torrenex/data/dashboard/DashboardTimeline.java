package com.torrenex.data.dashboard;

import com.torrenex.data.config.FrequencyUnit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard time line: the number of transactions per point interval from the start time,
 * and the alerts of the range.
 */
public class DashboardTimeline implements Serializable {
	private long startTime;
	private long pointInterval;
	private long lastDataTime;
	private long[] data = new long[0];
	private FrequencyUnit frequencyUnit = FrequencyUnit.PER_MINUTE;
	private List<Alert> alerts = new ArrayList<>();

	public DashboardTimeline() {
	}

	public DashboardTimeline(long startTime, long pointInterval, long lastDataTime, long[] data, FrequencyUnit frequencyUnit) {
		this.startTime = startTime;
		this.pointInterval = pointInterval;
		this.lastDataTime = lastDataTime;
		this.data = data;
		this.frequencyUnit = frequencyUnit;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getPointInterval() {
		return pointInterval;
	}

	/**
	 * The time of the last point that holds recorded data.
	 */
	public long getLastDataTime() {
		return lastDataTime;
	}

	/**
	 * Transaction counts per point.
	 */
	public long[] getData() {
		return data;
	}

	public FrequencyUnit getFrequencyUnit() {
		return frequencyUnit;
	}

	/**
	 * The counts as rates in the frequency unit, e.g. transactions per minute.
	 */
	public List<BigDecimal> getScaledData() {
		long unitMillis = frequencyUnit == FrequencyUnit.PER_HOUR ? 3600000L : frequencyUnit == FrequencyUnit.PER_MINUTE ? 60000L : 1000L;
		List<BigDecimal> result = new ArrayList<>(data.length);
		for (long count : data) {
			result.add(pointInterval <= 0 ? BigDecimal.valueOf(count)
					: BigDecimal.valueOf(count * unitMillis).divide(BigDecimal.valueOf(pointInterval), 2, RoundingMode.HALF_UP));
		}
		return result;
	}

	public List<Alert> getAlerts() {
		return alerts;
	}
}
