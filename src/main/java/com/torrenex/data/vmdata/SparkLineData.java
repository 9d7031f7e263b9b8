/*
 * Holds a telemetry type and its sample array, and turns the raw longs into BigDecimal values for
 * display by dividing through the divisor. The current value, the min and max scans and compareTo
 * all read the same array. Each scaled getter goes through the private scale method, so all of
 * them share its rounding.
 */
package com.torrenex.data.vmdata;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The recent values of one telemetry line. The scaled values are the values divided by the divisor
 * of the unit that the label names, e.g. bytes shown in MB.
 */
public class SparkLineData implements Serializable, Comparable<SparkLineData> {
	private TelemetryType telemetryType;
	private long[] values = new long[0];
	private String label = "";
	private long divisor = 1;

	public SparkLineData() {
	}

	public SparkLineData(TelemetryType telemetryType, long[] values) {
		this.telemetryType = telemetryType;
		this.values = values;
	}

	public SparkLineData(TelemetryType telemetryType, long[] values, String label, long divisor) {
		this(telemetryType, values);
		this.label = label;
		this.divisor = divisor;
	}

	public TelemetryType getTelemetryType() {
		return telemetryType;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The last value, 0 without values.
	 */
	public long getCurrentValue() {
		return values.length == 0 ? 0 : values[values.length - 1];
	}

	public List<BigDecimal> getScaledData() {
		List<BigDecimal> result = new ArrayList<>(values.length);
		for (long value : values) {
			result.add(scale(value));
		}
		return result;
	}

	public BigDecimal getScaledCurrent() {
		return scale(getCurrentValue());
	}

	public BigDecimal getScaledMax() {
		long max = 0;
		for (int i = 0; i < values.length; i++) {
			// The first element seeds the maximum, so a line of only negative values keeps its
			// true maximum; with no values the loop is skipped and the result is scale(0).
			max = i == 0 ? values[i] : Math.max(max, values[i]);
		}
		return scale(max);
	}

	public BigDecimal getScaledMin() {
		long min = 0;
		for (int i = 0; i < values.length; i++) {
			min = i == 0 ? values[i] : Math.min(min, values[i]);
		}
		return scale(min);
	}

	public double getScaledMaxDisplayValue() {
		return getScaledMax().doubleValue();
	}

	private BigDecimal scale(long value) {
		BigDecimal result = BigDecimal.valueOf(value);
		// A divisor of 1 returns the long unchanged with no decimals; otherwise the result has two
		// decimals rounded half up, e.g. 3145728 with divisor 1048576 gives 3.00 and 1572864 gives
		// 1.50.
		return divisor == 1 ? result : result.divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP);
	}

	/**
	 * Orders by the current value.
	 */
	@Override
	public int compareTo(SparkLineData other) {
		// A line without values sorts as current value 0.
		return Long.compare(getCurrentValue(), other.getCurrentValue());
	}
}
